// Stand-in for the image-picker library's return/mime mode (the library is not served): the one
// value DBarangSelectedActivity passes.
package imagepicker;

public enum MimeType {
    ALL
}
