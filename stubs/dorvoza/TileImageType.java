// Stand-in for the raster library's tile image types (rasterlite2 compression codes).
package dorvoza;

public enum TileImageType {
    PNG(0x25), JPEG(0x26);

    private final int underlayingType;

    TileImageType(int underlayingType) {
        this.underlayingType = underlayingType;
    }

    public int getUnderlayingType() {
        return underlayingType;
    }
}
