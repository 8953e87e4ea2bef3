/*
 * Maps a skin code and a string key to an Android resource id, so callers can fetch the colour or
 * drawable that matches the current skin. A static initializer fills one key-to-id table per skin,
 * code 0 for day and code 1 for night, and getResourceId reads from the table for the given code.
 * The public constants are the keys callers pass, and the short keys bg, line and font are also
 * accepted. Ids come from two R classes: the imported library R and the app's R, which is written
 * out in full.
 */
package app.ui.theme;

import com.zaltano.acc369common.R;

import java.util.HashMap;
import java.util.Map;

public class SkinResourceHelper {

    /**
     * These are the keys accepted by getResourceId, and every one except BG_COLOR_CHOOSE_ITEM has
     * an entry in both the day and the night table.
     */
    public static final String BG_COLOR_MAIN = "bg_color_main";
    public static final String BG_COLOR_COMPONENT_HIGHLIGHT = "bg_color_component_highlight";
    public static final String BG_COLOR_LIGHT = "bg_color_light";
    public static final String BG_COLOR_LIST_ITEM = "bg_color_list_item";
    /**
     * No map below has an entry for this key, so getResourceId returns 0 for it.
     */
    public static final String BG_COLOR_CHOOSE_ITEM = "bg_color_choose_item";
    public static final String BG_XML_LEFT_BTN = "bg_xml_left_btn";
    public static final String BG_XML_LEFT_BTN_GREEN = "bg_xml_left_btn_green";
    public static final String BG_XML_RIGHT_BTN = "bg_xml_right_btn";
    public static final String BG_XML_RIGHT_BTN_GREEN = "bg_xml_right_btn_green";
    public static final String BG_XML_RECTANGLE_GREEN_STROKE = "bg_xml_rectangle_green_stroke";

    public static final String BG_XML_MAIN = "bg_xml_main";
    public static final String BG_XML_BTN = "bg_xml_btn";
    public static final String BG_XML_STROKE_MAIN = "bg_xml_stroke_main";

    public static final String LINE_COLOR_MAIN = "line_color_main";

    public static final String TEXT_COLOR_MAIN = "text_color_main";
    public static final String TEXT_COLOR_MAIN_LIGHT = "text_color_main_light";
    public static final String TEXT_COLOR_GREEN = "text_color_green";
    public static final String TEXT_COLOR_WHITE = "text_color_white";
    public static final String ICON_SUBPAPER = "icon_subpaper";


    /**
     * The outer key is the skin code and the inner maps are keyed by the string constants. The
     * maps are filled once in the static block, and the shown code only reads them afterwards
     * through getResourceId.
     */
    private static Map<Integer, HashMap<String, Integer>> colorMaps = new HashMap<Integer, HashMap<String, Integer>>();

    static {
        HashMap<String, Integer> dayColorMap = new HashMap<String, Integer>();
        // The short keys bg, line and font are not among the constants. They give the same ids as
        // BG_COLOR_LIST_ITEM, LINE_COLOR_MAIN and TEXT_COLOR_MAIN in both tables.
        dayColorMap.put("bg", R.color.bg_color_list_item_day);
        dayColorMap.put("line", R.color.line_main);
        dayColorMap.put("font", R.color.text_color_main);

        dayColorMap.put(BG_COLOR_MAIN, R.color.bg_color_main);
        dayColorMap.put(BG_COLOR_COMPONENT_HIGHLIGHT, R.color.bg_color_component_highlight);
        // In the day table, BG_COLOR_LIGHT and TEXT_COLOR_WHITE share the app's white. At night
        // they split into black and grey.
        dayColorMap.put(BG_COLOR_LIGHT, com.zaltano.school369.teacher.R.color.white);
        dayColorMap.put(BG_COLOR_LIST_ITEM, R.color.bg_color_list_item_day);
        // Values mix kinds, so the caller must know what a key yields: the BG_XML_ keys and
        // ICON_SUBPAPER give drawable ids, and the rest give colour ids.
        dayColorMap.put(BG_XML_LEFT_BTN, com.zaltano.school369.teacher.R.drawable.layer_bg_left_button_day);
        dayColorMap.put(BG_XML_LEFT_BTN_GREEN, com.zaltano.school369.teacher.R.drawable.layer_bg_left_button_green_day);
        dayColorMap.put(BG_XML_RIGHT_BTN, com.zaltano.school369.teacher.R.drawable.layer_bg_right_button_day);
        dayColorMap.put(BG_XML_RIGHT_BTN_GREEN, com.zaltano.school369.teacher.R.drawable.layer_bg_right_button_green_day);
        dayColorMap.put(BG_XML_RECTANGLE_GREEN_STROKE, com.zaltano.school369.teacher.R.drawable.shape_rectangle_green_stroke);

        dayColorMap.put(BG_XML_MAIN, com.zaltano.school369.teacher.R.drawable.shape_bg_round_corner_day);
        dayColorMap.put(BG_XML_STROKE_MAIN, com.zaltano.school369.teacher.R.drawable.shape_bg_round_corner_stroke_day);
        dayColorMap.put(LINE_COLOR_MAIN, R.color.line_main);

        dayColorMap.put(TEXT_COLOR_MAIN, R.color.text_color_main);
        dayColorMap.put(TEXT_COLOR_MAIN_LIGHT, R.color.text_color_main_light);
        dayColorMap.put(TEXT_COLOR_GREEN, com.zaltano.school369.teacher.R.color.text_color_green);
        dayColorMap.put(TEXT_COLOR_WHITE, com.zaltano.school369.teacher.R.color.white);
        dayColorMap.put(BG_XML_BTN, com.zaltano.school369.teacher.R.drawable.shape_button_background_day);
        dayColorMap.put(ICON_SUBPAPER, com.zaltano.school369.teacher.R.drawable.ic_show_more);

        // This map must have the same keys as the day map, or switching skins makes getResourceId
        // return 0 for a missing key.
        HashMap<String, Integer> nightColorMap = new HashMap<String, Integer>();
        nightColorMap.put("bg", R.color.bg_color_list_item_night);
        nightColorMap.put("line", R.color.line_main_night);
        nightColorMap.put("font", R.color.text_color_main_night);

        nightColorMap.put(BG_COLOR_MAIN, R.color.bg_color_main_skin_night);
        nightColorMap.put(BG_COLOR_COMPONENT_HIGHLIGHT, R.color.bg_color_component_highlight_night);
        nightColorMap.put(BG_COLOR_LIGHT, com.zaltano.school369.teacher.R.color.black);
        nightColorMap.put(BG_COLOR_LIST_ITEM, R.color.bg_color_list_item_night);
        nightColorMap.put(BG_XML_LEFT_BTN, com.zaltano.school369.teacher.R.drawable.layer_bg_left_button_night);
        nightColorMap.put(BG_XML_LEFT_BTN_GREEN, com.zaltano.school369.teacher.R.drawable.layer_bg_left_button_green_night);
        nightColorMap.put(BG_XML_RIGHT_BTN, com.zaltano.school369.teacher.R.drawable.layer_bg_right_button_night);
        nightColorMap.put(BG_XML_RIGHT_BTN_GREEN, com.zaltano.school369.teacher.R.drawable.layer_bg_right_button_green_night);
        nightColorMap.put(BG_XML_RECTANGLE_GREEN_STROKE, com.zaltano.school369.teacher.R.drawable.shape_rectangle_green_stroke_night);

        nightColorMap.put(BG_XML_MAIN, com.zaltano.school369.teacher.R.drawable.shape_bg_round_corner_night);
        nightColorMap.put(BG_XML_STROKE_MAIN, com.zaltano.school369.teacher.R.drawable.shape_bg_round_corner_stroke_night);
        nightColorMap.put(LINE_COLOR_MAIN, R.color.line_main_night);

        nightColorMap.put(TEXT_COLOR_MAIN, R.color.text_color_main_night);
        nightColorMap.put(TEXT_COLOR_MAIN_LIGHT, R.color.text_color_main_light_night);
        nightColorMap.put(TEXT_COLOR_GREEN, R.color.text_color_green_night);
        nightColorMap.put(TEXT_COLOR_WHITE, R.color.text_color_grey);
        nightColorMap.put(BG_XML_BTN, com.zaltano.school369.teacher.R.drawable.shape_button_background_night);
        nightColorMap.put(ICON_SUBPAPER, com.zaltano.school369.teacher.R.drawable.ic_show_more2);
        // 0 为日间皮肤，1 为夜间皮肤
        colorMaps.put(0, dayColorMap);
        // Codes are plain Integer keys, so any other code, for example 2, has no table.
        colorMaps.put(1, nightColorMap);
    }

    /**
     * Looks up the table for code, then the id for key. If code has no table, the second get runs
     * on null and throws. If key is missing, including a null key, the lookup returns null and
     * unboxing it into int throws. Both cases are caught, a stack trace is printed, and 0 is
     * returned. For example, getResourceId(1, TEXT_COLOR_MAIN) gives the text_color_main_night id,
     * while getResourceId(2, TEXT_COLOR_MAIN) gives 0. Android never assigns 0 to a resource, so
     * callers can treat 0 as not found.
     */
    public static int getResourceId(int code, String key) {
        int result = 0;
        try {
            result = colorMaps.get(code).get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
