package app.ui;

/** 
  thrown when parser or lexer can't match a character of its input stream with an 
  applicable rule.
*/

public class UnexpectedCharException extends RecognitionException {
    public char badChar;

    public UnexpectedCharException(char badChar, String source, int line) {
        super("NoViableAlt");

        this.badChar = badChar;
        this.line = line;
        this.source = source;
    }

    /**
     * Built only from badChar, so the "NoViableAlt" text given to super is never returned here.
     */
    public String getMessage() {
        return "unexpected char: "+badChar;
    }
}
