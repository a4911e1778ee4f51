/* Stand-in for the video API the player asks about a video id, with the video's stream (an HLS playlist) and thumbnails. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Answers video info, HLS playlists and thumbnail images from a bundled JSON list of videos; the
 * thumbnail tiles and snapshots it serves are flat PNGs of one color, rather than frames taken
 * from the video as a real video service would return.
 */
public final class VideoBackend implements StandInServer.Backend {
    static final String HOST = "video.player.example";
    private static final int SEGMENT = 10;

    @Override
    public List<String> hosts() {
        return List.of(HOST);
    }

    private static JsonObject video(String id) {
        for (JsonElement video : Data.json("player-videos.json").getAsJsonObject().getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("id").getAsString().equals(id)) return video.getAsJsonObject();
        }
        return null;
    }

    @Override
    public void handle(Call call) throws IOException {
        String[] parts;
        if ((parts = call.after("/videos")) != null && parts.length == 1) {
            info(call, video(parts[0]));
        } else if ((parts = call.after("/streams")) != null && parts.length == 1 && parts[0].endsWith(".m3u8")) {
            playlist(call, video(parts[0].substring(0, parts[0].length() - 5)));
        } else if ((parts = call.after("/thumbs")) != null && parts.length == 4 && parts[2].equals("tile")) {
            // {id}/x96/tile/{minute}.jpg: one 96-px frame per 5 s of the minute, stacked
            JsonObject video = video(parts[0]);
            int minute = Integer.parseInt(parts[3].replace(".jpg", ""));
            if (video == null || minute * 60 >= video.get("duration").getAsInt()) call.status(404);
            else image(call, 172, 96 * 12, new Color(0x30 + minute * 7 % 0xC0, 0x60, 0x90));
        } else if ((parts = call.after("/snapshots")) != null && parts.length == 4 && call.query.containsKey("utc")) {
            // {snapshotId}/snapshot/172/97/?utc=...
            if (video(parts[0]) == null) call.status(404);
            else image(call, Integer.parseInt(parts[2]), Integer.parseInt(parts[3]), new Color(0x90, 0x60, 0x30));
        }
    }

    /** 404 for an unknown id, 401 for subscribers' videos asked without a GLBID cookie. */
    private static void info(Call call, JsonObject video) throws IOException {
        if (video == null) {
            call.json(404, Map.of("message", "video not found"));
            return;
        }
        String cookie = call.header("Cookie");
        if (video.get("subscribers").getAsBoolean() && (cookie == null || !cookie.matches(".*\\bGLBID=[^;\\s]+.*"))) {
            call.json(401, Map.of("message", "authentication required"));
            return;
        }
        String id = video.get("id").getAsString();
        JsonObject answer = video.deepCopy();
        answer.remove("subscribers");
        answer.addProperty("stream", "https://" + HOST + "/streams/" + id + ".m3u8");
        JsonObject thumbs = new JsonObject();
        thumbs.addProperty("tileBaseUrl", "https://" + HOST + "/thumbs/" + id);
        thumbs.addProperty("snapshotId", id);
        answer.add("thumbs", thumbs);
        call.json(200, answer.toString());
    }

    /** VOD: the whole video in 10-s segments and an end tag; live: the DVR window, no end tag. */
    private static void playlist(Call call, JsonObject video) throws IOException {
        if (video == null) {
            call.status(404);
            return;
        }
        int duration = video.get("duration").getAsInt();
        boolean live = video.get("live").getAsBoolean();
        long first = live ? System.currentTimeMillis() / 1000 / SEGMENT - duration / SEGMENT : 0;
        StringBuilder text = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (int start = 0; start < duration; start += SEGMENT) {
            text.append("#EXTINF:").append(Math.min(SEGMENT, duration - start)).append(".0,\n").append("segment").append(first + start / SEGMENT).append(".ts\n");
        }
        if (!live) text.append("#EXT-X-ENDLIST\n");
        call.reply(200, "application/vnd.apple.mpegurl", text.toString().getBytes());
    }

    private static void image(Call call, int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        call.reply(200, "image/png", out.toByteArray());
    }
}
