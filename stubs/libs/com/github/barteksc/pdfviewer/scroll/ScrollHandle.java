// Stand-in for android-pdf-viewer's ScrollHandle (see PDFView): the type of PDFView's scroll handle.
package com.github.barteksc.pdfviewer.scroll;

/**
 * Declares none of the real interface's methods.
 */
public interface ScrollHandle {
}
