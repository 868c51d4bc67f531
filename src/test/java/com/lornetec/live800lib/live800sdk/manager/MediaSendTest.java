/*
 * Checks that picture, voice, video and file messages sent through the manager's sendMediaMessage
 * reach the test chat server with their bytes intact, and that a text message is turned away. Each
 * test calls connect(true) first. It then writes the payload into the app's cache directory with
 * file() and sends it with sendMedia, which blocks until the Sent callback reports. It reads the
 * server's stored entry with stored() and downloads the uploaded bytes again by id through
 * media(), comparing them byte for byte with what was written. png() supplies real PNG bytes, and
 * the same array serves as both the picture and the video thumbnail.
 */
package com.lornetec.live800lib.live800sdk.manager;

import com.dorvedor.demoapp.Loop;
import com.google.gson.JsonObject;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Picture, voice, video and file to the operator: each file is uploaded through media/upload,
 * then operator/sendMsg carries its mediaId (a file's fileId).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSendTest extends ChatSession {

    @Test
    public void pictureVoiceAndVideoReachTheOperatorAsUploadedMedia() throws IOException {
        connect(true);
        // A blank 60 by 40 PNG; the same array is compared again as the video thumbnail.
        byte[] png = png(60, 40);
        Message image = manager.getImageMessage(file("photo.png", png));
        sendMedia(image);
        // These hold right after sendMedia because it waits for the Sent callback before
        // returning.
        assertEquals(100, image.getProgress());
        assertEquals(Message.SEND_STATUS_SUCCESS, image.getSentStatus());
        JsonObject sent = stored("visitor", "image");
        assertEquals(image.getChatMsgId(), sent.get("chatMsgId").getAsString());
        // Downloading by the stored mediaId proves the server kept exactly the bytes written to
        // the cache file.
        assertArrayEquals(png, media(sent.get("mediaId").getAsString()));

        // Starts with the AMR file header followed by filler text; only the round trip of the
        // bytes is checked.
        byte[] amr = "#!AMR\n voice".getBytes("UTF-8");
        // The 4 passed here must come back as the entry's integer duration.
        sendMedia(manager.getVoiceMessage(file("voice.amr", amr), 4));
        sent = stored("visitor", "voice");
        assertEquals(4, sent.get("duration").getAsInt());
        assertEquals("amr", sent.get("format").getAsString());
        assertArrayEquals(amr, media(sent.get("mediaId").getAsString()));

        byte[] mp4 = "video bytes".getBytes("UTF-8");
        // The 9 comes back as the duration, and 60 and 40 match the size of the thumbnail made by
        // png(60, 40).
        sendMedia(manager.getVideoMessage(file("clip.mp4", mp4).getPath(), file("clip.png", png).getPath(), 9, 60, 40));
        sent = stored("visitor", "video");
        assertEquals("9", sent.get("duration").getAsString());
        assertArrayEquals(mp4, media(sent.get("mediaId").getAsString()));
        // The thumbnail is uploaded on its own and gets its own id, separate from the video's
        // mediaId.
        assertArrayEquals(png, media(sent.get("thumbMediaId").getAsString()));
    }

    /** A file goes up as "file", then operator/sendMsg carries its id, name and size; a text is refused at once. */
    @Test
    public void fileReachesTheOperatorAsAnUploadedFileAndATextIsNoMedia() throws IOException {
        connect(true);
        byte[] pdf = "%PDF-1.4 quote".getBytes("UTF-8");
        LIVChatFileMessage content = new LIVChatFileMessage();
        content.setFilePath(file("quote.pdf", pdf).getPath());
        content.setName("quote.pdf");
        // The size is the byte count as a string: "%PDF-1.4 quote" is 14 UTF-8 bytes, so "14" is
        // expected back.
        content.setFileSize(String.valueOf(pdf.length));
        Message file = outgoing(content);
        sendMedia(file);
        assertEquals(Message.SEND_STATUS_SUCCESS, file.getSentStatus());
        JsonObject sent = stored("visitor", "file");
        assertEquals("quote.pdf", sent.get("name").getAsString());
        assertEquals(String.valueOf(pdf.length), sent.get("fileSize").getAsString());
        // A file's upload id is stored under fileId, not mediaId.
        assertArrayEquals(pdf, media(sent.get("fileId").getAsString()));

        // Counts error callbacks from another thread, so a second error from an upload attempted
        // after the refusal would show up.
        AtomicInteger errors = new AtomicInteger();
        Sent refused = new Sent() {
            @Override
            public void onSendMessageError(Message message, LIVError error) {
                errors.incrementAndGet();
                // Calling super keeps Sent recording the result that the Loop.until below polls.
                super.onSendMessageError(message, error);
            }
        };
        Message text = outgoing(new LIVChatTextMessage("不是文件"));
        manager.sendMediaMessage(text, refused);
        Loop.until("the refusal", () -> refused.result != null);
        // The refusal must carry this exact error code and mark the message as failed.
        assertEquals("19995", ((LIVError) refused.result).getCode());
        assertEquals(Message.SEND_STATUS_ERROE, text.getSentStatus());
        // Waits one second so that any stray upload has time to fail and call back again; the
        // count must still be 1.
        long end = System.currentTimeMillis() + 1000;
        Loop.until("a second", () -> System.currentTimeMillis() > end);
        assertEquals(1, errors.get()); // no upload followed
    }

    /**
     * Starts the send and blocks on the Sent callback, so callers can assert straight after it
     * returns.
     */
    void sendMedia(Message message) {
        Sent sent = new Sent();
        manager.sendMediaMessage(message, sent);
        sent.await();
    }

    /**
     * Writes into the Robolectric application's cache directory, overwriting any earlier file of
     * the same name.
     */
    static File file(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The file the server serves for the mediaId. */
    static byte[] media(String mediaId) throws IOException {
        // The same type=image query is used for every kind of media; the tests expect the server
        // at the chat.server.url property to return the bytes for any id.
        try (InputStream in = new URL(System.getProperty("chat.server.url") + "/media/get?type=image&mediaId=" + mediaId).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The image is written to memory, so an IOException is unexpected and is rethrown
            // unchecked.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
