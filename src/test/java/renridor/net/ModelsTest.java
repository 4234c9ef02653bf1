/*
 * Checks that Gson fills Channel from the keys in stubs/channel.json and that Channel's derived
 * values are right. Category names are joined with commas, an empty list gives an empty string,
 * and image URLs are the image base URL plus /img/xhdpi/ and a file name.
 */
package renridor.net;

import static org.junit.Assert.*;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;

public class ModelsTest {
    @Test
    public void modelsReadTheAnnotatedKeys() throws Exception {
        Channel channel = new Gson().fromJson(DartSide.read("stubs/channel.json"), Channel.class);
        assertEquals(Arrays.asList(3, 7), channel.getCategoriescodes());
        assertEquals("nl", channel.getCountrycode());
        assertTrue(channel.getUpdate() && channel.getInternal() && channel.getHighlight());
        assertEquals("UCharbour", channel.getYtid());
        assertEquals(4, channel.getOrder());
        assertEquals("News,Sport", channel.getCategoryString());
        // An empty categorieslist joins to an empty string, not null.
        assertEquals("", new Gson().fromJson("{\"categorieslist\": []}", Channel.class).getCategoryString());

        String images = YoutubePlayerActivityKt.getImageBaseUrl() + "/img/xhdpi/";
        assertEquals(images + "harbour.png", channel.getImageUrl());
        assertEquals(images + "harbour_large.png", channel.getImageLargeUrl());
        assertEquals(images + "harbour_highlight.png", channel.getImageHighlightUrl());
        assertEquals(images + "nl.png", channel.getCountry().getImageUrl());
        // Index 1 is the second category, so its image is sport.png.
        assertEquals(images + "sport.png", channel.getCategories().get(1).getImageUrl());
    }
}
