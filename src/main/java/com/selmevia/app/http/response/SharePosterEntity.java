/*
 * Builds poster entries for sharing, pairing each cover image with one shared QR code URL.
 */
package com.selmevia.app.http.response;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SharePosterEntity {

    private String qrUrl;
    private String poster;

    /**
     * Yields one entity per cover in input order, each with the same qrUrl. An empty list gives an
     * empty result, and a null list throws NullPointerException in the loop.
     */
    public static List<SharePosterEntity> getPosters(List<String> shareCovers, String qrUrl) {
        List<SharePosterEntity> result = new ArrayList<>();
        for (String item: shareCovers) {
            SharePosterEntity entity = new SharePosterEntity();
            entity.setQrUrl(qrUrl);
            entity.setPoster(item);
            result.add(entity);
        }
        return result;
    }
}
