/*
 * Converts area text between square feet, square metres and Indian land units, for one value such
 * as "1200 sq. ft" or a range such as "1000 - 2000 sq. yd". Most paths pass through square feet.
 * convertSingleAreaSqFt turns a recognised unit into square feet, convertSingleAreaUnit turns
 * square feet into a target unit, and convertAreaUnit chains the two for a value or for each end
 * of a range; convertAreaSqM and convertSingleAreaSqM do the same for square metres. Splitting the
 * number from its unit text is left to BasicValidations. getAreaUnitList supplies the unit keys
 * these methods accept, and getAreaRangeByUnit applies the conversion to a JSON list of ranges.
 */
package com.garvivik.homeseekerpropsearch.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AreaUnitDao {

    /**
     * Holds the same eleven unit keys, in the same order, as getAreaUnitList and the cases of
     * convertSingleAreaUnit. It is an instance field, so the static methods never read it.
     */
    String[] unitsArray = {"sq. ft", "sq. yd", "sq. m", "acre",
            "hectare", "cents", "marla", "kanal", "guntha", "grounds", "gaj"};

    // Converts a value given in square feet into the requested unit; unknown units give 0
    public static double convertSingleAreaUnit(double value, String convertTo) {
        double returnValue = 0.0;

        // Matching is exact and case-sensitive, and a key must include the dot and space, as in
        // "sq. ft"; convertAreaUnit lowercases its target before calling. A null unit throws
        // NullPointerException, because a switch on a String calls hashCode. For example, 43560 sq
        // ft to "acre" gives 1.0, and 1000 to "sq. m" gives about 92.94.
        switch (convertTo) {
            case "sq. ft":
                returnValue = value;
                break;
            case "sq. m":
                returnValue = value / 10.76;
                break;
            case "sq. yd":
                returnValue = value / 9;
                break;
            case "acre":
                returnValue = value / 43560;
                break;
            case "hectare":
                returnValue = value / 107639.0;
                break;
            case "cents":
                returnValue = value / 435.6;
                break;
            case "marla":
                returnValue = value / 272.0;
                break;
            case "kanal":
                returnValue = value / 5445.0;
                break;
            case "guntha":
                returnValue = value / 1089.0;
                break;
            case "grounds":
                returnValue = value / 2400.0;
                break;
            case "gaj":
                returnValue = value / 8.9;
                break;
        }
        return returnValue;
    }

    /**
     * Returns "min - max sq. m" for a range and "x sq. m" for a single value. The input is
     * lowercased first. Any "-" marks a range: the text before it is the lower number, and the
     * text after it holds the upper number and the only unit.
     */
    public static String convertAreaSqM(String value) {
        String finalValue;
        value = value.toLowerCase();
        if (value.contains("-")) {
            String[] separated = value.split("-");
            double minArea = BasicValidations.getBuiltUpAreaValue(separated[0].trim());
            String unitValue = separated[1].trim();
            // The lower bound takes the unit of the upper bound
            String minAreaWithUnit = BigDecimal.valueOf(minArea).stripTrailingZeros().toPlainString() + " " + BasicValidations.removeAllDigit(unitValue).trim().toLowerCase();

            String toConvert = convertSingleAreaSqM(minAreaWithUnit);
            // Drops the unit from the lower result so it appears once, at the end. With "1000 -
            // 2000 sq. ft" this gives "92.94 " joined to " - 185.88 sq. m". replaceAll takes a
            // regex, so the "." in "sq. m" matches any character.
            toConvert = toConvert.replaceAll("sq. m", "");
            String toConvert1 = convertSingleAreaSqM(unitValue);
            finalValue = toConvert + " - " + toConvert1;

        } else {
            finalValue = convertSingleAreaSqM(value);
        }
        return finalValue;
    }

    public static String convertSingleAreaSqM(String value) {
        double returnValue = 0.0;
        String fromUnit = BasicValidations.removeAllDigit(value).trim().toLowerCase();
        Timber.d("fromUnit--------------%s", value);
        double fromUnitValue = BasicValidations.getBuiltUpAreaValue(value);
        Timber.d("fromUnitValue--------------%s", value);

        // Each branch scales the number to square feet and then divides by 10.76; square metres
        // pass straight through. The order of tests matters: the "sq" units are told apart by
        // "ft", a "yd" ending and an "m" ending before the word units are tried. For example, "2
        // acre" becomes 87120 sq ft and then 8096.654…, which rounds up to "8096.66 sq. m". An
        // unrecognised unit leaves 0 and gives "0 sq. m".
        if ((fromUnit.startsWith("sq") && fromUnit.contains("ft"))) {
            returnValue = fromUnitValue / 10.76;
        } else if ((fromUnit.startsWith("sq") && fromUnit.endsWith("yd"))) {
            returnValue = fromUnitValue * 9;

            returnValue = returnValue / 10.76;
        } else if (fromUnit.startsWith("sq") && fromUnit.endsWith("m")) {
            returnValue = fromUnitValue;
        } else if (fromUnit.contains("acre")) {
            returnValue = fromUnitValue * 43560;
            returnValue = returnValue / 10.76;
        } else if (fromUnit.contains("bigah")) {
            returnValue = fromUnitValue * 14400;
            returnValue = returnValue / 10.76;
        } else if (fromUnit.contains("hectare")) {
            returnValue = fromUnitValue * 107639.0;
            returnValue = returnValue / 10.76;
        } else if (fromUnit.contains("cents")) {
            returnValue = fromUnitValue * 435.6;
            returnValue = returnValue / 10.76;
        } else if (fromUnit.contains("marla")) {
            returnValue = fromUnitValue * 272.0;
            returnValue = returnValue / 10.76;
        } else if (fromUnit.contains("katha")) {
            returnValue = fromUnitValue * 720.0;
            returnValue = returnValue / 10.76;
        } else if (fromUnit.contains("biswa")) {
            returnValue = fromUnitValue * 1350.0;
            returnValue = returnValue / 10.76;
        } else if (fromUnit.contains("kanal")) {
            returnValue = fromUnitValue * 5445.0;
            returnValue = returnValue / 10.76;
        } else if (fromUnit.contains("guntha")) {
            returnValue = fromUnitValue * 1089.0;
            returnValue = returnValue / 10.76;
        } else if (fromUnit.contains("grounds")) {
            returnValue = fromUnitValue * 2400.0;
            returnValue = returnValue / 10.76;
        } else if (fromUnit.contains("gaj")) {
            returnValue = fromUnitValue * 8.9;
            returnValue = returnValue / 10.76;
        }

        // "#.##" keeps at most two decimals and drops trailing zeros. CEILING rounds toward
        // positive infinity, so 92.9368 becomes 92.94 and 5.0 prints as "5".
        DecimalFormat formatter = new DecimalFormat("#.##");
        formatter.setRoundingMode(RoundingMode.CEILING);

        String sqMValue = formatter.format(returnValue);
        String finalValue = sqMValue + " " + "sq. m";
        Timber.d("return--sqMValue--------------%s", finalValue);

        return finalValue;
    }

    public static String convertSingleAreaSqFt(String value) {
        double returnValue = 0.0;
        String fromUnit = BasicValidations.removeAllDigit(value).trim().toLowerCase();
        double fromUnitValue = BasicValidations.getBuiltUpAreaValue(value);
        // Same unit tests as convertSingleAreaSqM, but the result stays in square feet; "3 sq. yd"
        // gives "27 sq. ft". Bigah, katha and biswa are not tested here, so they fall through to
        // "0 sq. ft" like any unknown unit.
        if ((fromUnit.startsWith("sq") && fromUnit.contains("ft"))) {
            returnValue = fromUnitValue;
        } else if ((fromUnit.startsWith("sq") && fromUnit.endsWith("yd"))) {
            returnValue = fromUnitValue * 9;
        } else if (fromUnit.startsWith("sq") && fromUnit.endsWith("m")) {
            returnValue = fromUnitValue * 10.76;
        } else if (fromUnit.contains("acre")) {
            returnValue = fromUnitValue * 43560;
        } else if (fromUnit.contains("hectare")) {
            returnValue = fromUnitValue * 107639.0;
        } else if (fromUnit.contains("cents")) {
            returnValue = fromUnitValue * 435.6;
        } else if (fromUnit.contains("marla")) {
            returnValue = fromUnitValue * 272.0;
        } else if (fromUnit.contains("kanal")) {
            returnValue = fromUnitValue * 5445.0;
        } else if (fromUnit.contains("guntha")) {
            returnValue = fromUnitValue * 1089.0;
        } else if (fromUnit.contains("grounds")) {
            returnValue = fromUnitValue * 2400.0;
        } else if (fromUnit.contains("gaj")) {
            returnValue = fromUnitValue * 8.9;
        }

        DecimalFormat formatter = new DecimalFormat("#.##");
        formatter.setRoundingMode(RoundingMode.CEILING);

        String sqFtValue = formatter.format(returnValue);
        return sqFtValue + " " + "sq. ft";
    }

    public static String convertAreaUnit(String value, String convertTo) {
        String finalValue;
        // The lowercased copy is used only for lookup in convertSingleAreaUnit. The label appended
        // to each number keeps the caller's case, so "Sq. m" yields text ending in "Sq. m". An
        // unknown target gives 0 for each side.
        String convertToLower = convertTo.toLowerCase();
        if (value.contains("-")) {
            String[] separated = value.toLowerCase().split("-");
            double minArea = BasicValidations.getBuiltUpAreaValue(separated[0].trim());
            String unitValue = separated[1].trim();
            // The lower bound takes the unit of the upper bound
            String minAreaWithUnit = BigDecimal.valueOf(minArea).stripTrailingZeros().toPlainString() + " " + BasicValidations.removeAllDigit(unitValue).trim().toLowerCase();

            // Each end is first normalised to square-feet text, and its number is then read back
            // and converted to the target unit. For example, "1000 - 2000 sq. yd" to "acre" gives
            // 9000 and 18000 sq ft, then 0.2066… and 0.4132…, shown as "0.21 acre - 0.42 acre".
            String toConvert = convertSingleAreaSqFt(minAreaWithUnit);
            String toConvert1 = convertSingleAreaSqFt(unitValue);
            convertSingleAreaSqFt(toConvert);
            convertSingleAreaSqFt(toConvert1);

            // Appending "" produces Double.toString text, which Double.parseDouble reads back
            // below even in exponent form such as "1.0E-4", so very small results survive the
            // round trip.
            toConvert = convertSingleAreaUnit(BasicValidations.getBuiltUpAreaValue(toConvert), convertToLower) + "";
            toConvert1 = convertSingleAreaUnit(BasicValidations.getBuiltUpAreaValue(toConvert1), convertToLower) + "";

            DecimalFormat formatter = new DecimalFormat("#.##");
            formatter.setRoundingMode(RoundingMode.CEILING);

            String convertToCap = formatter.format(Double.parseDouble(toConvert)) + " " + convertTo;
            String convertTo1Cap = formatter.format(Double.parseDouble(toConvert1)) + " " + convertTo;

            finalValue = convertToCap + " - " + convertTo1Cap;
        } else {
            double unitValue = 0.0;
            // The single value is not lowercased here; convertSingleAreaSqFt lowercases the unit
            // part itself before matching.
            unitValue += BasicValidations.getBuiltUpAreaValue(convertSingleAreaSqFt(value));
            String toConvert = convertSingleAreaUnit(unitValue, convertToLower) + "";

            DecimalFormat formatter = new DecimalFormat("#.##");
            formatter.setRoundingMode(RoundingMode.CEILING);
            finalValue = formatter.format(Double.parseDouble(toConvert)) + " " + convertTo;
        }
        Timber.d("project_newUnitValue: " + finalValue);

        return finalValue;
    }

    /**
     * Keys are the lowercase unit strings the converters match on, and values are display labels.
     * LinkedHashMap keeps insertion order, so anything built from it lists units in this order. A
     * label passed back to convertAreaUnit still works, because the target is lowercased ("Sq. Ft"
     * becomes "sq. ft").
     */
    public static LinkedHashMap<String, String> getAreaUnitList() {
        LinkedHashMap<String, String> areaUnits = new LinkedHashMap<>();
        areaUnits.put("sq. ft", "Sq. Ft");
        areaUnits.put("sq. yd", "Sq. yd");
        areaUnits.put("sq. m", "Sq. m");
        areaUnits.put("acre", "Acre");
        areaUnits.put("hectare", "Hectare");
        areaUnits.put("cents", "Cents");
        areaUnits.put("marla", "Marla");
        areaUnits.put("kanal", "Kanal");
        areaUnits.put("guntha", "Guntha");
        areaUnits.put("grounds", "Grounds");
        areaUnits.put("gaj", "Gaj");
        return areaUnits;
    }

    /**
     * Each entry's name is read as square feet and converted to the target unit. The unit text is
     * then removed, leaving a number, or "a - b" for a range; the id is copied unchanged. For
     * example, name "1000" with target "Sq. M" becomes "1000 sq. ft", then "92.94 sq. m", then
     * "92.94".
     */
    public static JSONArray getAreaRangeByUnit(JSONArray areaRangeArray, String convertTo) {

        // Lowercasing here makes the label that convertAreaUnit appends match the text removed by
        // replaceAll below.
        convertTo = convertTo.toLowerCase();
        ArrayList arrayList = new ArrayList();

        for (int i = 0; i < areaRangeArray.length(); i++) {
            try {

                JSONObject jsonObject = areaRangeArray.getJSONObject(i);
                String id = jsonObject.getString("id");

                String toConvert = jsonObject.getString("name");
                toConvert += " sq. ft";
                toConvert = convertAreaUnit(toConvert, convertTo);
                toConvert = toConvert.replaceAll(convertTo, "");
                toConvert = toConvert.trim();

                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("id", id);
                paramMap.put("name", toConvert);
                JSONObject finalValue = new JSONObject(paramMap);
                arrayList.add(finalValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // new JSONArray(Collection) wraps the objects in list order.
        return new JSONArray(arrayList);
    }

}
