/*
 * Sorts community address labels whose area, building, unit, floor and room parts mix digits and
 * ASCII letters. Each ASCII letter is briefly replaced by its character code plus a comma, and
 * one-digit parts are zero-padded. The list is then bubble-sorted on the numbers, after which the
 * codes are turned back into letters and the padding is removed. getOrderBuildingList feeds
 * orderBuildingList and fills the static unit map, so it must run before getUnitBeanMap is read.
 * getOrderRoomList formats unit, floor and room lines and feeds orderRoomList.
 */
package com.galdarix.intelligent_community.models.bindhouse.utils;

import com.galdarix.intelligent_community.bean.AreaBean;
import com.galdarix.intelligent_community.bean.BuildingBean;
import com.galdarix.intelligent_community.bean.FloorBean;
import com.galdarix.intelligent_community.bean.RoomBean;
import com.galdarix.intelligent_community.bean.UnitBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 由于楼栋号 单元号 房屋号 存在 英文字母 和 数字并存的情况
 * 所以在 显示列表 或 选择所需排列的时候
 * 需要 把字母临时换成数字 进行 排序
 */
public class LetterNumUtil {

    /**
     * Static and shared by every caller. Keys are unpadded labels such as 1区2栋, and values are the
     * unit lists gathered for them. Nothing here clears it, so labels from earlier calls remain
     * until the same label is put again.
     */
    private static Map<String, List<UnitBean>> mUnitBeanMap = new HashMap<>();

    /**
     * 判断是否是字母
     */
    public static boolean isLetter(String str) {
        // matches() needs the whole input to match, so this is true only for a string of exactly
        // one ASCII letter: "A" passes, but "AB" and "1A" do not.
        Pattern p = Pattern.compile("[a-zA-Z]");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 判断字符串中是否包含字母
     */
    public static boolean adjustStrContainLetter(String str) {
        // Unlike isLetter, this accepts any string with at least one ASCII letter anywhere in it,
        // such as "12B".
        Pattern p = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 字母 A-a ---> 数字 65-97
     */
    private static int letterToNum(String str) {
        // A one-character string's hashCode equals its char value, so "A" gives 65 and "a" gives
        // 97.
        return str.hashCode();
    }

    /**
     * 数字 65-97 --> 字母
     */
    private static String numToLetter(int i) {
        // Reverses letterToNum by casting the code back to a char, so 66 gives "B".
        return String.valueOf((char) i);
    }

    /**
     * 去不好对比的字母 就用临时数字代替
     */
    private static String letter2Num(String str) {
        StringBuilder stringBuilder = new StringBuilder();

        // Each ASCII letter becomes its code followed by a comma, so "1区A栋" turns into "1区65,栋".
        // The comma lets later steps spot converted parts without parsing them.
        for (int m = 0; m < str.length(); m++) {
            char tempLetter = str.charAt(m);
            String letter = String.valueOf(tempLetter);
            if (isLetter(letter)) {
                stringBuilder.append(letterToNum(String.valueOf(tempLetter))).append(",");
            } else {
                stringBuilder.append(letter);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 由于楼栋号 可能是数字  和 字母 后缀
     */
    private static String num2LetterOfBuilding(String str) {
        // A string with no comma had no letters and is returned unchanged.
        if (str.contains(",")) {
            StringBuilder stringBuilder = new StringBuilder();
            String[] tempStrs = str.split(",");
            for (int i = 0; i < tempStrs.length; i++) {
                //判断是数字 还是 字母 --> 数字 替换回 字母
                if (!tempStrs[i].contains("栋")) {
                    // Each piece before a comma ends in a two-digit code, so "1区65" splits into
                    // "1区" and 65, giving "1区A". The trailing "栋" piece is copied as is.
                    String letterStr = tempStrs[i].substring(tempStrs[i].length() - 2, tempStrs[i].length());
                    stringBuilder.append(tempStrs[i].substring(0, tempStrs[i].length() - 2));
                    stringBuilder.append(numToLetter(Integer.valueOf(letterStr)));
                } else {
                    stringBuilder.append(tempStrs[i]);
                }
            }
            str = stringBuilder.toString();
        }
        return str;
    }

    private static String num2LetterOfRoom(String str) {
        if (str.contains(",")) {
            StringBuilder stringBuilder = new StringBuilder();
            String[] tempStrs = str.split(",");
            // Only the first code is turned back, and it is expected at the start of the line:
            // "65,单元102;7" gives "A单元102;7".
            stringBuilder.append(numToLetter(Integer.valueOf(tempStrs[0]))).append(tempStrs[1]);

            str = stringBuilder.toString();
        }
        return str;
    }

    /**
     * Compares two padded entries by area first and then by building, each as its own number.
     */
    private static int compareBuilding(String a, String b) {
        // Commas are stripped before parsing, so a letter part is compared by its code. For
        // example, "01区65,栋" has area 1 and building 65, which places building A after buildings 1
        // to 64 in the same area.
        int areaA = Integer.valueOf(a.substring(0, a.indexOf("区")).replace(",", ""));
        int areaB = Integer.valueOf(b.substring(0, b.indexOf("区")).replace(",", ""));
        if (areaA != areaB) {
            return areaA < areaB ? -1 : 1;
        }
        int buildingA = Integer.valueOf(a.substring(a.indexOf("区") + 1, a.indexOf("栋")).replace(",", ""));
        int buildingB = Integer.valueOf(b.substring(b.indexOf("区") + 1, b.indexOf("栋")).replace(",", ""));
        return buildingA < buildingB ? -1 : (buildingA == buildingB ? 0 : 1);
    }

    /**
     * Takes labels shaped like "1区9栋" and returns them sorted by area, then building. For example,
     * ["2区1栋","1区10栋","1区9栋"] is padded to "02区01栋", "1区10栋" and "01区09栋", sorted, and unpadded to
     * ["1区9栋","1区10栋","2区1栋"].
     */
    public static List<String> orderBuildingList(List<String> originList) {
        List<String> tempList = new ArrayList<>();
        List<String> tempList2 = new ArrayList<>();
        List<String> tempList3 = new ArrayList<>();
        List<String> tempList4 = new ArrayList<>();
        //part 1 补 0 并排序
        {
            //字母用数字替代
            for (int k = 0; k < originList.size(); k++) {
                String tempStr = originList.get(k);
                tempList.add(letter2Num(tempStr));
            }
            //个位数前面补 0
            for (int a = 0; a < tempList.size(); a++) {
                String tempList2Str = tempList.get(a);
                StringBuilder tempStringBuilder = new StringBuilder();
                int qu = tempList2Str.indexOf("区");
                int dong = tempList2Str.indexOf("栋");
                //  楼栋个位数 前面拼 0 处理 避免因为 10 比 9 小的问题
                if (tempList2Str.substring(0, qu).contains(",") || Integer.valueOf(tempList2Str.substring(0, qu)) >= 10 || tempList2Str.substring(0, qu).contains("0")) {
                    tempStringBuilder.append(tempList2Str.substring(0, qu)).append("区");
                } else {
                    tempStringBuilder.append("0").append(tempList2Str.substring(0, qu)).append("区");
                }
                // The building part gets the same treatment: 9 becomes "09" so that it keeps a
                // fixed width alongside "10".
                if (tempList2Str.substring(qu + 1, dong).contains(",") || Integer.valueOf(tempList2Str.substring(qu + 1, dong)) >= 10 || tempList2Str.substring(qu + 1, dong).contains("0")) {
                    tempStringBuilder.append(tempList2Str.substring(qu + 1, dong)).append("栋");
                } else {
                    tempStringBuilder.append("0").append(tempList2Str.substring(qu + 1, dong)).append("栋");
                }
                tempList2.add(tempStringBuilder.toString());
            }
            //排序
            for (int m = 0; m < tempList2.size() - 1; m++) {
                for (int n = 1; n < (tempList2.size() - m); n++) {
                    if (compareBuilding(tempList2.get(n - 1), tempList2.get(n)) > 0) {
                        String a = tempList2.get(n - 1);
                        tempList2.set(n - 1, tempList2.get(n));
                        tempList2.set(n, a);
                    }
                }
            }
            //数字 替换回 字母
            for (String aTempList2 : tempList2) {
                String tempStr = num2LetterOfBuilding(aTempList2);
                tempList3.add(tempStr);
            }
        }

        //part 2 去掉补上的 0
        {
            //排序好后需要 在前一步修改基础上 去掉个位数的 0
            for (String aTempList3 : tempList3) {
                StringBuilder tempStringBuilder = new StringBuilder();
                int qu = aTempList3.indexOf("区");
                int dong = aTempList3.indexOf("栋");
                //  不含字母的个位数 去掉前面的 0
                if (isLetter(aTempList3.substring(0, qu)) || adjustStrContainLetter(aTempList3.substring(0, qu)) || Integer.valueOf(aTempList3.substring(0, qu)) >= 10 || !aTempList3.substring(0, qu).contains("0")) {
                    tempStringBuilder.append(aTempList3.substring(0, qu)).append("区");
                } else {
                    tempStringBuilder.append(aTempList3.substring(0, qu).replace("0", "")).append("区");
                }
                if (isLetter(aTempList3.substring(qu + 1, dong)) || adjustStrContainLetter(aTempList3.substring(qu + 1, dong)) || Integer.valueOf(aTempList3.substring(qu + 1, dong)) >= 10 || !aTempList3.substring(qu + 1, dong).contains("0")) {
                    tempStringBuilder.append(aTempList3.substring(qu + 1, dong)).append("栋");
                } else {
                    tempStringBuilder.append(aTempList3.substring(qu + 1, dong).replace("0", "")).append("栋");
                }
                tempList4.add(tempStringBuilder.toString());
            }
        }
        return tempList4;
    }

    public static List<String> getOrderBuildingList(List<AreaBean> areaBeanList) {
        List<String> buildingList = new ArrayList<>();
        for (int i = 0; i < areaBeanList.size(); i++) {
            // Labels are built as area + 区 + building + 栋, the shape orderBuildingList expects
            // when it locates 区 and 栋.
            String areaName = areaBeanList.get(i).getArea() + "区";
            List<BuildingBean> buildingBeen = areaBeanList.get(i).getBuildingList();
            for (int j = 0; j < buildingBeen.size(); j++) {
                String buildingName = buildingBeen.get(j).getBuilding();
                StringBuilder tempStringBuilder = new StringBuilder();
                tempStringBuilder.append(areaName).append(buildingName).append("栋");

                //直接在 万事之初 保存好unit 列表 免除之后 比对的麻烦
                if (!buildingList.contains(tempStringBuilder.toString())) {
                    buildingList.add(tempStringBuilder.toString());
                    mUnitBeanMap.put(tempStringBuilder.toString(), buildingBeen.get(j).getUnit_list());
                } else {
                    mUnitBeanMap.get(tempStringBuilder.toString()).addAll(buildingBeen.get(j).getUnit_list());
                }
            }
        }
        return orderBuildingList(buildingList);
    }

    /**
     * Returns the static field itself, so later getOrderBuildingList calls show up through this
     * same map.
     */
    public static Map<String, List<UnitBean>> getUnitBeanMap() {
        return mUnitBeanMap;
    }

    /**
     * Expects lines from getOrderRoomList: a two-digit floor, a two-digit room, ";" and a
     * room id.
     */
    public static List<String> orderRoomList(List<String> originList) {
        // Returns the lines in order, with one-digit floors unpadded and a leading letter unit
        // restored.
        List<String> tempList = new ArrayList<>();
        List<String> tempList2 = new ArrayList<>();
        List<String> tempList3 = new ArrayList<>();

        for (int k = 0; k < originList.size(); k++) {
            String tempStr = originList.get(k);
            tempList.add(letter2Num(tempStr));
        }

        //单元号排序
        for (int m = 0; m < tempList.size() - 1; m++) {
            for (int n = 1; n < (tempList.size() - m); n++) {
                // The sort key is everything before ";", with 单元 and commas removed, read as one
                // integer. For example, "2单元0101" gives 20101 and "1单元1203" gives 11203, so unit,
                // floor and room order follow from the fixed two-digit widths. A letter unit "A"
                // gives 650101 and sorts after numeric units.
                if (Integer.valueOf(tempList.get(n - 1).split(";")[0].replace("单元", "").replace(",", "")).compareTo(Integer.valueOf(tempList.get(n).split(";")[0].replace("单元", "").replace(",", ""))) > 0) {
                    String a = tempList.get(n - 1);
                    tempList.set(n - 1, tempList.get(n));
                    tempList.set(n, a);
                }
            }
        }
        //去掉楼层 个位数的 0  --> 楼层有 0 0  01  02  21  的情况
        for (int q = 0; q < tempList.size(); q++) {
            StringBuilder tempStringBuilder = new StringBuilder();
            String tempList2Str = tempList.get(q);
            // The floor is the two chars from 4 to 2 before the ";", which holds for the
            // fixed widths above: "1单元0102;123456" → "1单元102;123456".
            int semi = tempList2Str.indexOf(";");
            String tempFloorStr = tempList2Str.substring(semi - 4, semi - 2);
            tempStringBuilder.append(tempList2Str.substring(0, semi - 4));

            if (Integer.valueOf(tempFloorStr) < 10) {
                tempStringBuilder.append(Integer.valueOf(tempFloorStr));
            } else {
                tempStringBuilder.append(tempFloorStr);
            }
            tempStringBuilder.append(tempList2Str.substring(semi - 2, tempList2Str.length()));

            tempList2.add(tempStringBuilder.toString());
        }
        //数字 替换回 字母
        for (String aTempList2 : tempList2) {
            String tempStr = num2LetterOfRoom(aTempList2);
            tempList3.add(tempStr);
        }
        return tempList3;
    }

    /**
     * 生成 "单元号单元 + 楼层 + 房间;roomId" 的列表 并按单元号排序
     */
    public static List<String> getOrderRoomList(List<UnitBean> unitBeen) {
        List<String> roomList = new ArrayList<>();
        for (int i = 0; i < unitBeen.size(); i++) {
            String unitName = unitBeen.get(i).getUnit();
            // isLetter is checked first, so a single-letter unit is never parsed. A unit under 10
            // with a 0, like "01", loses its zeros and becomes "1".
            if (!isLetter(unitName) && !(Integer.valueOf(unitName) >= 10) && unitName.contains("0")) {
                unitName = unitName.replace("0", "");
            }

            List<FloorBean> floorBeanList = unitBeen.get(i).getFloor_list();
            for (int j = 0; j < floorBeanList.size(); j++) {
                //处理 0x
                String floorName = floorBeanList.get(j).getFloor();
                String acquiredFloorName = floorName;

                // One-digit floors without a 0 are padded, so "3" becomes "03", giving the
                // two-char width that orderRoomList's substring offsets rely on. Room names are
                // padded the same way below.
                if (Integer.valueOf(floorName) < 10 && !acquiredFloorName.contains("0")) {
                    acquiredFloorName = "0" + acquiredFloorName;
                }
                List<RoomBean> roomBeanList = floorBeanList.get(j).getRoom_list();
                for (int k = 0; k < roomBeanList.size(); k++) {
                    String romeName = roomBeanList.get(k).getRoom();
                    //处理房间
                    String acquiredRoomName = romeName;

                    if (Integer.valueOf(romeName) < 10 && !romeName.contains("0")) {
                        acquiredRoomName = "0" + acquiredRoomName;
                    }
                    int roomId = roomBeanList.get(k).getId();
                    StringBuilder romaListLineBuilder = new StringBuilder();
                    // Example: unit "1", floor "03", room "02" and id 88 give "1单元0302;88".
                    romaListLineBuilder.append(unitName).append("单元").append(acquiredFloorName).append(acquiredRoomName).append(";").append(roomId);
                    roomList.add(romaListLineBuilder.toString());
                }
            }
        }
        return orderRoomList(roomList);
    }
}
