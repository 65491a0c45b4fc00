/*
 * Element command that records a sound file and is tagged with the message "sound"; toString
 * renders it as semicolon-separated key=value pairs ending with the creation time.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public class SoundEvent extends ElementCommand {
    private String fileName;

    public SoundEvent(Dispatcher disp, String fileName) {
        super(disp);
        this.fileName = fileName;
        message = "sound";
    }

    @Override
    public String toString() {
        return "type=sound" +
                ";filename=" + getFileName() +
                ";when=" + createdAt;
    }

    public String getFileName() {
        return fileName;
    }
}
