/*
 * Map tile source that builds each tile's address from a URL template by filling in the tile's
 * column, row and zoom level.
 */
package co.renvanor.dscarspy.map;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Tiles from a URL template such as "https://host/{z}/{x}/{y}.png".
 */
public class CustomUrlTileProvider extends UrlTileProvider {
    private String urlTemplate;

    public CustomUrlTileProvider(int width, int height, String urlTemplate) {
        super(width, height);
        this.urlTemplate = urlTemplate;
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        try {
            return new URL(urlTemplate.replace("{x}", String.valueOf(x))
                    .replace("{y}", String.valueOf(y))
                    .replace("{z}", String.valueOf(zoom)));
        } catch (MalformedURLException e) {
            // A template that yields no valid URL returns null instead of throwing.
            return null;
        }
    }
}
