/*
 * Groups stateless helpers reached through one lazily created shared instance. They flatten XML
 * child elements into an indexed string map, test strings, collections, arrays and maps for null
 * or empty, join and split string lists, parse numbers and format them with thousands grouping,
 * compute a great-circle distance in metres, and check installed apps, date formats, hex colours
 * and video file extensions. No method keeps state between calls, so any call order works. The
 * joining helpers rely on collectionIsNotZero and the tokenizer relies on strNotNullAndBlank for
 * their empty-input rules.
 */
package com.telvimex.Util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.telvimex.oneroom_mobile.Bean.NameCode_Bean;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class My_Util {

    /**
     * Creates the single instance on the first call and returns that same object afterwards; the
     * class holds no instance fields, so sharing it changes no results.
     */
    public static My_Util getInstance() {
        if (self == null) self = new My_Util();
        return self;
    }

    private static My_Util self;

    /**
     * Each element named tagName becomes index i, and each of its children with content is stored
     * as "childName[i]" holding only the first child's node value. For example, with tagName
     * "item", <r><item><a>1</a><b/></item><item><a>2</a></item></r> gives a[0]=1, a[1]=2 and
     * count=2; b is skipped because it has no child.
     */
    public HashMap<String, String> xml2HashMap(String tmpData, String encoding, String tagName) {
        HashMap<String, String> hm = new HashMap<String, String>();
        // Seeded first so callers always find a "count" key. If parsing fails the exception is
        // swallowed, "count" stays "0", and any entries added before the failure remain.
        hm.put("count", "0");
        try {
            DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
            // Block external entities where the parser supports it
            try {
                docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder docB = docBF.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(tmpData.getBytes(encoding));
            Document doc = docB.parse(is);
            Element lists = doc.getDocumentElement();
            NodeList dataList = lists.getElementsByTagName(tagName);

            int c = 0;
            for (int i = 0; i < dataList.getLength(); i++) {
                NodeList dataNodeList = dataList.item(i).getChildNodes();
                for (int j = 0; j < dataNodeList.getLength(); j++) {
                    Node itemNode = dataNodeList.item(j);
                    // Whitespace text nodes and empty elements have no first child, so this skips
                    // them rather than storing them.
                    if (itemNode.getFirstChild() == null)
                        continue;
                    String nodeName = itemNode.getNodeName();
                    String nodeValue = itemNode.getFirstChild().getNodeValue();
                    hm.put(nodeName + "[" + i + "]", nodeValue);
                }
                c++;
            }
            hm.put("count", Integer.toString(c));
        } catch (Exception e) {
        }
        return hm;
    }


    public boolean strIsNullAndBlank(String txt) {
        boolean  result = false;
        // The literal text "null" in any letter case counts as blank, but a string of spaces does
        // not.
        if(txt == null || txt.equals("") || txt.equalsIgnoreCase("null")){
            result = true;
        }
        return result;
    }
    public boolean strNotNullAndBlank(String txt) {
        boolean  result = false;
        if(txt != null && !txt.equals("") && !txt.equalsIgnoreCase("null")){
            result = true;
        }
        return result;
    }

    public boolean strNotNullAndBlankAndZero(String txt) {
        boolean  result = false;
        if(txt != null && !txt.equals("") && !txt.equals("0") && !txt.equalsIgnoreCase("null")){
            result = true;
        }
        return result;
    }

    public boolean arrayIsNotNull(Object object){
        // The argument must be non-null, since getClass is called on it directly; a non-array
        // gives false.
        if(object.getClass().isArray()){
            try {
                if (Array.getLength(object) > 0){
                    return  true;
                }else {
                    return  false;
                }
            } catch (Exception e) { }
        } else {
            return false;
        }
        return  false;
    }

    public boolean collectionIsNotNullZero(Object object) {
        // A null argument fails instanceof, so null and non-collections both give false.
        if(object instanceof Collection) {
            Collection c = (Collection) object;
            if (c != null && c.size() > 0)
                return true;
        }
        return false;
    }

    /**
     * Returns true for any collection, including an empty one; only null or a non-collection gives
     * false.
     */
    public boolean collectionIsNotNull(Object object) {
        if(object instanceof Collection) {
            Collection c = (Collection) object;
            if (c != null)
                return true;
        }
        return false;
    }

    public boolean collectionIsNotZero(Object object) {
        if(object instanceof Collection) {
            Collection c = (Collection) object;
            if (c.size() > 0)
                return true;
        }
        return false;
    }

    public boolean mapIsNotNullZero(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }


    public int getPatternCount(String txt, String pattern) {
        int count = 0;
        Pattern p = Pattern.compile(pattern);
        // An invalid pattern throws PatternSyntaxException from compile before any counting.
        Matcher m = p.matcher(txt);
        int i = 0;
        // find(i) resets the matcher and searches from i, so matches are counted without overlap.
        // After an empty match the search moves on by one, so such a pattern counts once a position.
        while (i <= txt.length() && m.find(i)) {
            count++;
            i = Math.max(m.end(), m.start() + 1);
        }
        return count;
    }

    /**
     *  <pre>
     *   특수문자제거
     *  </pre>
     * @param str
     */
    public String removeSpecialString(String str) {
        // Keeps Hangul syllables, ASCII letters and digits, and whitespace; every other character
        // is removed.
        String match = "[^\uac00-\ud7a3xfe0-9a-zA-Z\\s]";
        return str.replaceAll(match, "");
    }

    /**
     * Null, a zero-length string, an empty collection and a zero-length array count as empty. Any
     * other object, including a Map, counts as not empty.
     */
    public boolean isEmpty(Object object) {
        boolean isEmpty = true;

        if (object == null) {
            // Object NULL
        } else if (object instanceof String) {
            // empty String
            String str = (String) object;
            if (str.length() != 0) {
                isEmpty = false;
            }
        } else if (object instanceof Collection) {
            // empty collection
            Collection collection = (Collection) object;
            if (collection.size() != 0) {
                isEmpty = false;
            }
        } else if (object.getClass().isArray()) {
            try {
                // object array
                if (Array.getLength(object) != 0) {
                    isEmpty = false;
                }
            } catch (Exception ex) {
                isEmpty = false;
            }
        } else {
            isEmpty = false;
        }
        return isEmpty;
    }

    public String getStringArrayList2String(ArrayList<String> list, String delimiters){
        String result = null;
        StringBuilder sb = new StringBuilder();
        // A null or empty list skips the loop, so the result is "" and never null.
        if(collectionIsNotZero(list)) {
            int list_count = list.size();
            for(int i=0; i < list_count; i++) {
                sb.append(list.get(i));
                // The delimiter goes only between items, for example ["a","b","c"] with "," gives
                // "a,b,c".
                if (i < list_count -1)  {
                    sb.append(delimiters);
                }
            }
        }
        if (sb != null) {
            result = sb.toString();
        }
        return result;
    }

    /**
     * Joins each bean's getName with the same rules as the string joiner: "" for a null or empty
     * list.
     */
    public String getNameCodeArrayList2NameString(ArrayList<NameCode_Bean> list, String delimiters){
        String result = null;
        StringBuilder sb = new StringBuilder();
        if(collectionIsNotZero(list)) {
            int list_count = list.size();
            for(int i=0; i < list_count; i++) {
                sb.append(list.get(i).getName());
                if (i < list_count -1)  {
                    sb.append(delimiters);
                }
            }
        }
        if (sb != null) {
            result = sb.toString();
        }
        return result;
    }

    /**
     * Joins each bean's getCode in list order, giving "" for a null or empty list.
     */
    public String getNameCodeArrayList2CodeString(ArrayList<NameCode_Bean> list, String delimiters){
        String result = null;
        StringBuilder sb = new StringBuilder();
        if(collectionIsNotZero(list)) {
            int list_count = list.size();
            for(int i=0; i < list_count; i++) {
                sb.append(list.get(i).getCode());
                if (i < list_count -1)  {
                    sb.append(delimiters);
                }
            }
        }
        if (sb != null) {
            result = sb.toString();
        }
        return result;
    }

    public ArrayList<String> getStringToken2ArrString(String data, String delimiters){
        ArrayList<String> result  = new ArrayList<String>();

        // Every character of delimiters separates tokens, and empty tokens are never returned.
        // Tokens equal to "null" are then dropped too, so "a,,null;b" with ",;" gives [a, b].
        StringTokenizer st = new StringTokenizer(data, delimiters);
        while (st.hasMoreElements()) {
            String token = st.nextToken();
            if (strNotNullAndBlank(token)) {
                result.add(token);
            }
        }

        return result;
    }

    public ArrayList<String> getDeduplicationStringArrayList(ArrayList<String> list){
        ArrayList<String> result_List = null;
        // A null or empty list gives null rather than an empty list.
        if(collectionIsNotNullZero(list)) {
            result_List = new ArrayList<String>();
            // LinkedHashSet keeps the first occurrence of each value in its original order, so
            // ["b","a","b"] becomes ["b","a"].
            LinkedHashSet<String> hs = new LinkedHashSet<String>(list);
            Iterator<String> it = hs.iterator();
            while (it.hasNext()) {
                result_List.add(it.next());
            }
        }
        return result_List;
    }

    public String str2strComma( String str ) {
        StringBuffer sb = new StringBuffer(str);
        StringBuffer rsb = new StringBuffer();
        // Working on the reversed text lets a comma go before every third character counted from
        // the right. For example, "1234567" reverses to "7654321", becomes "765,432,1" and
        // reverses back to "1,234,567".
        sb = sb.reverse();
        for ( int i = 0; i < str.length() ; i++ ) {
            int p = i%3;
            if ( i > 0 && p == 0 ) {
                rsb.append(",");
            }
            rsb.append(sb.substring(i,i+1));
        }
        return rsb.reverse().toString();
    }

    public String str2comma2( int txt ) {
        // Groups digits in threes using the default locale's separator, so 1234567 gives
        // "1,234,567" where that separator is a comma.
        DecimalFormat df = new DecimalFormat("##,###");
        return df.format(txt);
    }

    public int str2int(String txt) throws Exception {
        int num = 0;
        // Text that is not all digits, such as "-5" or "", gives 0. A digit string beyond the int
        // range still reaches parseInt, which throws NumberFormatException.
        if(isNumber(txt) == true){
            num = Integer.parseInt(txt);
        }
        return  num;
    }

    public boolean isNumber(String number) {
        boolean isNumber = false;
        // Only null or "" is rejected up front; any non-digit character, including a sign or a
        // decimal point, makes the result false.
        if (number != null && !number.equals("")) {
            for (int i = 0; i < number.length(); i++) {
                if (!Character.isDigit(number.charAt(i)))
                    return isNumber;
            }
            isNumber = true;
        }
        return isNumber;
    }

    public boolean isNumber(char number_ch) {
        return Character.isDigit(number_ch);
    }

    public int double2int(double val) {
        // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
        return (int) val;
    }

    public double str2double(String txt) throws Exception{
        double num = 0;
        // Null or "" gives 0; any other text goes to Double.valueOf, which throws
        // NumberFormatException when it is not a number.
        if(txt == null || "".equals(txt)) {
            num = 0;
        }else{
            num = Double.valueOf(txt);
        }
        return  num;
    }

    public long str2long(String txt) throws Exception {
        long num = 0;
        // Null or "" gives 0; otherwise Long.valueOf throws NumberFormatException on non-numeric
        // or out-of-range text.
        if(txt == null || "".equals(txt)) {
            num = 0;
        }else{
            num = Long.valueOf(txt);
        }
        return  num;
    }

    public String urlEncoderEUC_KR(String _url) {
        String convert = null;
        try {
            // URLEncoder turns spaces into '+'. If the charset is unsupported the exception is
            // swallowed and null is returned.
            convert = URLEncoder.encode(_url, "euc-kr");
        } catch (UnsupportedEncodingException e) {
        }
        return convert;
    }

    public Double getDistance(double lat_x, double lon_x, double lat_y, double lon_y) {
        double distance = -1;

        // Returns -1 when the first point's latitude or longitude is exactly 0.
        if(lat_x != 0 && lon_x != 0) {
            double theta = lon_y - lon_x;

            // Uses the spherical law of cosines, with 3.1415 as the value of pi in every
            // degree-to-radian conversion.
            distance = Math.sin(3.1415 * lat_x / 180) * Math.sin(3.1415 * lat_y / 180) + Math.cos(3.1415 * lat_x / 180)
                    * Math.cos(3.1415 * lat_y / 180) * Math.cos(3.1415 * theta / 180);
            // Rounding can leave the sum just above 1 for the same point, where acos gives NaN.
            distance = Math.acos(Math.min(distance, 1));
            distance = (180 * distance) / 3.1415;
            // The angle in degrees times 60 gives nautical miles, times 1.1515 gives statute
            // miles, and times 1609.344 gives metres. The same point twice therefore gives 0.
            distance = distance * 60 * 1.1515 * 1609.344; // 단위 mile 에서 m 로 변환
        }
        return  distance;
    }

    public boolean isExistApp(Activity act, String packageName) {
        PackageManager packageManager = act.getPackageManager();
        boolean flag = false;

        try {
            // A package that is not installed makes this throw, and any exception leaves flag
            // false.
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            flag = true;
        } catch (Exception e) {
        }

        return flag;
    }

    /**
     * L must be greater than zero, or i never advances. Five items with L=2 give parts of sizes 2,
     * 2 and 1, each copied into its own ArrayList.
     */
    public <T> List<List<T>> choppedList(List<T> list, final int L) {
        List<List<T>> parts = new ArrayList<>();
        final int N = list.size();
        for (int i = 0; i < N; i += L) {
            parts.add(new ArrayList<>(
                    list.subList(i, Math.min(N, i + L)))
            );
        }
        return parts;
    }

    /**
     * 날짜 형식 체크
     *
     * @return boolean
     */
    public boolean checkDate(String szDate, String szFormat) {
        boolean bResult = true;
        SimpleDateFormat oDateFormat = new SimpleDateFormat();
        Date oDate = new Date();

        oDateFormat.applyPattern(szFormat);
        // With lenient parsing off, out-of-range fields are rejected, for example day 30 of
        // February with "yyyy-MM-dd".
        oDateFormat.setLenient(false);

        try {
            oDateFormat.parse(szDate);
        }catch(ParseException pe) {
            bResult = false;
        }
        return bResult;
    }

    public String str2Distance(int distance){
        String value;
        DecimalFormat df = new DecimalFormat("##,###.#");
        // Values of 1000 or more become kilometres with at most one decimal, so 1500 gives "1.5
        // km"; 999 gives "999 m".
        if(distance >= 1000){
            value = df.format(distance * 0.001) + " km";
        }else{
            value = df.format(distance) + " m";
        }
        return value;
    }

    public int getPercentValue(int in_value, float percent) {
        // The cast truncates, so 30 percent of 5 is 1.5 and becomes 1.
        return (int)(in_value*(percent/100));
    }

    public boolean validateHexColorCodeParttern(String color_code){
        // Requires exactly '#' followed by six hex digits, so "#FFF" and eight-digit forms are
        // rejected.
        String HEX_PATTERN = "^#([A-Fa-f0-9]{6})$";
        Pattern pattern = Pattern.compile(HEX_PATTERN);
        Matcher matcher = pattern.matcher(color_code);
        return matcher.matches();
    }

    public boolean isVideoFile(String file_url) throws Exception {
        boolean result = false;
        // Takes the text after the last dot, or the whole string when there is no dot, because
        // lastIndexOf returns -1 and adding 1 gives 0.
        String file_ex = file_url.substring(file_url.lastIndexOf(".")+1,file_url.length());
        // The matches are case-sensitive substring checks, so "clip.mp4?t=3" counts as video but
        // "clip.MP4" does not.
        if (file_ex.matches(".*mp4.*")) {
            result = true;
        }else if(file_ex.matches(".*ogg.*")) {
            result = true;
        }else if(file_ex.matches(".*webm.*")) {
            result = true;
        }else if(file_ex.matches(".*3gp.*")) {
            result = true;
        }
        return  result;
    }

}
