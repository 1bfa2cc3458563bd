/*
 * Parses a video record's play-source strings into one CollectionTypeBean per source, each with
 * its episode list. In both arguments "$$$" separates sources, "#" separates episodes, and "$"
 * splits an episode's name from its URL.
 */
package com.selmevia.app.utils;

import com.selmevia.app.http.response.CollectionBean;
import com.selmevia.app.http.response.CollectionTypeBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MovieJsonParse {

    public static List<CollectionTypeBean> parsePlaySources(String vod_play_from, String vod_play_url) {
        List<CollectionTypeBean> typeBeans = new ArrayList<>();
        // A leading "$$$" is stripped from the URL string only, so that the first URL block lines
        // up with the first source name.
        if (vod_play_url.startsWith("$$$")) {
            vod_play_url = vod_play_url.substring(3);
        }
        // Each separator is first replaced by a plain marker and the split is done on that marker,
        // because String.split takes a regular expression in which "$" is special.
        List<String> types = splitToList("kuai播放源kan", vod_play_from.replace("$$$", "kuai播放源kan"));

        if (types.size() < 1) {
            return typeBeans;
        }
        List<String> parts = splitToList("kuai播放源kan", vod_play_url.replace("$$$", "kuai播放源kan"));

        // Sources and URL blocks are paired by index, up to the shorter list, so two names with
        // three blocks give two beans.
        for (int i = 0; i < Math.min(parts.size(), types.size()); i++) {
            CollectionTypeBean typeBean = new CollectionTypeBean();
            typeBean.setType(types.get(i));
            typeBean.setCategory(type(types.get(i)));
            List<CollectionBean> collections = new ArrayList<>();
            List<String> episodes = splitToList("kuai剧集kan", parts.get(i).replace("#", "kuai剧集kan"));
            for (String s : episodes) {
                List<String> nameAndUrl = splitToList("kuai地址kan", s.replace("$", "kuai地址kan"));
                // An episode with no "$" yields one part and is skipped, and any parts after the
                // second are ignored.
                if (nameAndUrl.size() < 2) {
                    continue;
                }
                CollectionBean collection = new CollectionBean();
                collection.setCollect(nameAndUrl.get(0));
                collection.setSourceUrl(nameAndUrl.get(1));
                collections.add(collection);
            }
            typeBean.setMoviesUrl(collections);
            typeBeans.add(typeBean);
        }
        return typeBeans;
    }

    private static List<String> splitToList(String splitStr, String str) {
        List<String> strings = new ArrayList<>();
        if (str.contains(splitStr)) {
            strings.addAll(Arrays.asList(str.split(splitStr)));
        } else {
            strings.add(str);
        }
        return strings;
    }

    /**
     * Maps a few known source codes to display labels. Any other code, including a different
     * letter case, gets the last label.
     */
    private static String type(String type) {
        if (type.equals("mgtv")) {
            return "芒果";
        } else if (type.equals("pptv")) {
            return "PPTV";
        } else if (type.equals("qiyi")) {
            return "爱奇艺";
        } else if (type.equals("qq")) {
            return "腾讯视频";
        } else if (type.equals("youku")) {
            return "优酷视频";
        } else if (type.equals("bilibili")) {
            return "哔哩哔哩";
        } else if (type.equals("sohu")) {
            return "搜狐视频";
        } else {
            return "蓝光";
        }

    }

}
