// Stand-in for the image-picker library's picked-image model (the library is not served): the
// file path and name of the image the user picked.
package imagepicker.model;

public class PickedImage {
    private final String path;
    private final String name;

    public PickedImage(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
