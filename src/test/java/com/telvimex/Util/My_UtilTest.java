/*
 * Robolectric unit tests that pin down the output of the My_Util helper singleton. They cover
 * parsing XML into an indexed map, null, blank and empty checks, joining and splitting lists,
 * parsing and formatting numbers, distances, text and pattern checks, and installed-app lookup.
 * Each test calls the helper directly and asserts exact results, including cases where it returns
 * 0, -1 or null, or throws.
 */
package com.telvimex.Util;

import android.app.Activity;

import com.telvimex.oneroom_mobile.AppServer;
import com.telvimex.oneroom_mobile.Bean.NameCode_Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class My_UtilTest {
    /**
     * Every test uses the same instance returned by getInstance().
     */
    private final My_Util my_util = My_Util.getInstance();

    @Test
    public void xml2HashMap_readsVersionPage() {
        // Parses the fake server's version page for version 2, keeping only values found inside
        // version_info elements.
        HashMap<String, String> hm = my_util.xml2HashMap(AppServer.versionPage(2), My_OkHttp.ENCODING_UTF_8, "version_info");

        // Keys are the child element name plus the index of its version_info element, and count
        // holds how many such elements were seen.
        assertEquals("2", hm.get("new_version_code[0]"));
        assertEquals("http://updates.example/oneroom_mobile.apk", hm.get("download_url[0]"));
        assertEquals("1", hm.get("count"));
    }

    @Test
    public void xml2HashMap_countsSkippedElementsAndFailsToZero() {
        // Two item elements: the first gives name[0]=A while its empty element adds nothing. The
        // second holds only whitespace and adds no key, yet count is still 2, so the map has
        // exactly two entries.
        HashMap<String, String> hm = my_util.xml2HashMap("<list><item><name>A</name><empty/></item><item> </item></list>", "UTF-8", "item");
        assertEquals("A", hm.get("name[0]"));
        assertEquals("2", hm.get("count"));
        assertEquals(2, hm.size());

        // Unclosed XML does not throw; the map then holds only count=0.
        assertEquals(Collections.singletonMap("count", "0"), my_util.xml2HashMap("<list><item>", "UTF-8", "item"));
    }

    @Test
    public void blankAndEmptyChecks() {
        // null and the text NULL or null count as missing, while a single space does not.
        assertTrue(my_util.strIsNullAndBlank(null));
        assertTrue(my_util.strIsNullAndBlank("NULL"));
        assertFalse(my_util.strIsNullAndBlank(" "));
        assertFalse(my_util.strNotNullAndBlank("null"));
        assertTrue(my_util.strNotNullAndBlank(" "));
        // strNotNullAndBlankAndZero also rejects the text 0, while 10 passes.
        assertFalse(my_util.strNotNullAndBlankAndZero("0"));
        assertTrue(my_util.strNotNullAndBlankAndZero("10"));

        // arrayIsNotNull is true only for a non-empty array. A String is not an array, and a null
        // argument throws NullPointerException instead of returning false.
        assertTrue(my_util.arrayIsNotNull(new String[] {"a"}));
        assertFalse(my_util.arrayIsNotNull(new int[0]));
        assertFalse(my_util.arrayIsNotNull("a"));
        try {
            my_util.arrayIsNotNull(null);
            fail();
        } catch (NullPointerException expected) {
        }

        List<String> empty = new ArrayList<String>();
        // collectionIsNotNull checks only for null, so an empty list passes it. The Zero variants
        // also require at least one element.
        assertFalse(my_util.collectionIsNotNullZero(empty));
        assertTrue(my_util.collectionIsNotNullZero(Arrays.asList("a")));
        assertTrue(my_util.collectionIsNotNull(empty));
        assertFalse(my_util.collectionIsNotNull(null));
        assertFalse(my_util.collectionIsNotZero(empty));
        assertFalse(my_util.mapIsNotNullZero(new HashMap<String, String>()));
        assertTrue(my_util.mapIsNotNullZero(Collections.singletonMap("a", "b")));

        // isEmpty counts null, the empty string, an empty collection and an empty array as empty,
        // but not a space or a plain object.
        assertTrue(my_util.isEmpty(null));
        assertTrue(my_util.isEmpty(""));
        assertTrue(my_util.isEmpty(empty));
        assertTrue(my_util.isEmpty(new int[0]));
        assertFalse(my_util.isEmpty(" "));
        assertFalse(my_util.isEmpty(new Object()));
    }

    @Test
    public void listsAndText() {
        // Null elements are joined as the text null, and a null list gives an empty string.
        assertEquals("a,null,b", my_util.getStringArrayList2String(new ArrayList<String>(Arrays.asList("a", null, "b")), ","));
        assertEquals("", my_util.getStringArrayList2String(null, ","));

        // Names and codes are joined in list order with the given separator.
        ArrayList<NameCode_Bean> areas = new ArrayList<NameCode_Bean>(Arrays.asList(new NameCode_Bean("서울", "11"), new NameCode_Bean("부산", "21")));
        assertEquals("서울|부산", my_util.getNameCodeArrayList2NameString(areas, "|"));
        assertEquals("11|21", my_util.getNameCodeArrayList2CodeString(areas, "|"));

        // The second argument is a set of delimiter characters. Empty tokens and the token null
        // are dropped, so a,,null;b gives a and b.
        assertEquals(Arrays.asList("a", "b"), my_util.getStringToken2ArrString("a,,null;b", ",;"));
        // Duplicates are removed in first-seen order, so b,a,b gives b,a. An empty list gives
        // null, not an empty list.
        assertEquals(Arrays.asList("b", "a"), my_util.getDeduplicationStringArrayList(new ArrayList<String>(Arrays.asList("b", "a", "b"))));
        assertNull(my_util.getDeduplicationStringArrayList(new ArrayList<String>()));

        List<Integer> source = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5));
        // Five items in chunks of 2 give [1,2],[3,4],[5]. Changing source afterwards leaves parts
        // unchanged, so the chunks do not share storage with the source.
        List<List<Integer>> parts = my_util.choppedList(source, 2);
        source.set(0, 9);
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), parts);
    }

    @Test
    public void numbers() throws Exception {
        // A comma is placed every three digits from the right, with the minus sign kept in front.
        assertEquals("1,234,567", my_util.str2strComma("1234567"));
        assertEquals("-1,234", my_util.str2strComma("-1234"));
        assertEquals("1,234,567", my_util.str2comma2(1234567));

        // str2int gives 0 for a negative or a decimal, but a value past the int range throws
        // NumberFormatException.
        assertEquals(12, my_util.str2int("12"));
        assertEquals(0, my_util.str2int("-5"));
        assertEquals(0, my_util.str2int("1.0"));
        try {
            my_util.str2int("99999999999");
            fail();
        } catch (NumberFormatException expected) {
        }
        // isNumber accepts leading zeros, rejects the empty string, and also has a char overload.
        assertTrue(my_util.isNumber("0123"));
        assertFalse(my_util.isNumber(""));
        assertTrue(my_util.isNumber('7'));

        // str2double maps null to 0 but throws on text that is not a number.
        assertEquals(0, my_util.str2double(null), 0);
        assertEquals(1.5, my_util.str2double("1.5"), 0);
        try {
            my_util.str2double("abc");
            fail();
        } catch (NumberFormatException expected) {
        }
        // str2long maps empty text to 0 and handles values beyond the int range.
        assertEquals(0, my_util.str2long(""));
        assertEquals(12345678901L, my_util.str2long("12345678901"));

        // double2int truncates toward zero, so -2.9 becomes -2, and NaN becomes 0.
        assertEquals(-2, my_util.double2int(-2.9));
        assertEquals(0, my_util.double2int(Double.NaN));
        // 33 percent of 250 is 82.5, and the expected 82 shows the fraction is dropped.
        assertEquals(82, my_util.getPercentValue(250, 33));
    }

    @Test
    public void distance() {
        // One degree of latitude at the same longitude comes out at about 111189.6 m.
        assertEquals(111189.6, my_util.getDistance(37, 127, 38, 127), 0.1);
        // A first latitude of 0 makes getDistance return -1 instead of a distance.
        assertEquals(-1, my_util.getDistance(0, 127, 38, 127), 0);
        // Identical points give exactly 0.
        assertEquals(0, my_util.getDistance(33.02, 126.5, 33.02, 126.5), 0);

        // Under 1000 m a distance is shown in whole metres. From 1000 m it is shown in km with one
        // decimal, so 1234 becomes 1.2 km.
        assertEquals("999 m", my_util.str2Distance(999));
        assertEquals("1.2 km", my_util.str2Distance(1234));
    }

    @Test
    public void textChecks() throws Exception {
        // Matches do not overlap: aa is found twice in aaaaa, at positions 0 and 2.
        assertEquals(2, my_util.getPatternCount("aaaaa", "aa"));
        // A pattern that matches the empty string counts once at each position.
        FutureTask<Integer> empty_matches = new FutureTask<Integer>(new Callable<Integer>() {
            @Override
            public Integer call() {
                return my_util.getPatternCount("ab", "x*");
            }
        });
        // A daemon thread with a 10 second limit makes the test fail instead of hanging if
        // counting empty matches never ends.
        Thread counter = new Thread(empty_matches);
        counter.setDaemon(true);
        counter.start();
        // x* matches the empty string before a, before b and at the end, which gives 3.
        assertEquals(3, (int) empty_matches.get(10, TimeUnit.SECONDS));
        // Hangul, Latin letters, digits and spaces are kept, and the symbols are removed.
        assertEquals("가a1 b", my_util.removeSpecialString("가a1 !@#b"));

        // checkDate rejects a date that does not exist, such as 29 February 2021, yet accepts text
        // after a valid date.
        assertTrue(my_util.checkDate("2020-02-29", "yyyy-MM-dd"));
        assertFalse(my_util.checkDate("2021-02-29", "yyyy-MM-dd"));
        assertTrue(my_util.checkDate("2020-02-29 trailing", "yyyy-MM-dd"));

        // Only the six-digit #RRGGBB form passes, in either letter case; three or eight digits
        // fail.
        assertTrue(my_util.validateHexColorCodeParttern("#1a2B3c"));
        assertFalse(my_util.validateHexColorCodeParttern("#abc"));
        assertFalse(my_util.validateHexColorCodeParttern("#1a2b3c4d"));

        // The extension is still found when a query string follows it.
        assertTrue(my_util.isVideoFile("http://host/clip.mp4?x=1"));
        assertTrue(my_util.isVideoFile("clip.webm"));
        assertFalse(my_util.isVideoFile("photo.jpg"));

        // EUC-KR encodes each Hangul syllable as two bytes, and the space becomes +.
        assertEquals("%C7%D1+%B1%DB", my_util.urlEncoderEUC_KR("한 글"));
    }

    @Test
    public void isExistApp() {
        // A bare Robolectric activity supplies a context whose own package counts as installed.
        Activity act = Robolectric.buildActivity(Activity.class).get();

        assertTrue(my_util.isExistApp(act, act.getPackageName()));
        assertFalse(my_util.isExistApp(act, "com.example.not_installed"));
    }
}
