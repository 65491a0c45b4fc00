/*
 * Exports the view as a single-page PDF: the user picks a file, ExportPort.render draws the view
 * into an image, and PDFBox builds a page of exactly the image's pixel size with the image drawn
 * losslessly at its origin. An input or output failure is reported through FileOps rather than
 * thrown.
 */
package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.FileOps;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

/**
 * Writes the view to a PDF file, chosen in a file dialog: one page of the view's size.
 */
public class CreatePDF extends app.ui.Plugin {
    public void perform(Canvas canvas, boolean full) {
        File f = FileOps.chooseSaveFileWithExtension(dispatcher, ".pdf");
        // Without a chosen file nothing is rendered or written.
        if (f == null)
            return;
        BufferedImage image = ExportPort.render(canvas);
        try (PDDocument doc = new PDDocument()) {
            // One pixel becomes one PDF point, so an 800 by 600 image gives an 800 by 600 point
            // page.
            PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
            doc.addPage(page);
            // The inner try closes the content stream before doc.save, which PDFBox needs in order
            // to write the page's content.
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.drawImage(LosslessFactory.createFromImage(doc, image), 0, 0);
            }
            doc.save(f);
        } catch (IOException e) {
            FileOps.reportIoError("export", e, f);
        }
    }
}
