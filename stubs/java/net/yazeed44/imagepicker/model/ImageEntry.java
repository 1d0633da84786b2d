// Stand-in for net.yazeed44.imagepicker's ImageEntry (library not served): one picked image, as a
// path to a readable file.
package net.yazeed44.imagepicker.model;

public class ImageEntry {

    public final String path;

    public ImageEntry(String path) {
        this.path = path;
    }
}
