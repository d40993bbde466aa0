/*
 * Part of the in-memory stand-in for the app's server (see StubServer): the record types it keeps
 * and the data a fresh server starts with. Field names follow the app's beans, so Gson writes the
 * records in the shape the app reads.
 */
package server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Seed {

    /** Demo member a fresh server knows: phone and password. */
    static final String DEMO_PHONE = "13800138000";
    static final String DEMO_PASSWORD = "123456";

    public static class Member {
        public String memberId;
        public String memberPhone;
        public String memberName;
        public String nickName;
        public String memberIdnumber;
        public String memberAddress;
        public String memberBirthday;
        public String memberImg;
        public int memberSex = 3;
        public int memberIntegral;
        public transient String password;

        Member(String memberId, String memberPhone, String password) {
            this.memberId = memberId;
            this.memberPhone = memberPhone;
            this.password = password;
        }
    }

    public static class Ad {
        Integer adId, adStatus, adAddresstype, adAddress, adTypes, adDetailType, sort, isDelete = 0;
        String adTitle, adDetails, adImg, adLink, advertisersName;
    }

    public static class NewsItem {
        Integer newsId, newsStatus, newsTypes, newsAddressType, newsLikes, reviewsShowNums, isDelete = 0;
        String newsTitle, newsCover, newsUpDate, newsUpTime, newsCreateTime, newsAuthor;
    }

    public static class Apply {
        Integer applyId, applyStatus, applyAddress, auditStatus, isDelete = 0;
        String applyTitle, applyDetails, applyImg, applyStartTime, applyEndTime, buttonColors, backSkin, creator;
        int nameStatus, imgNum, phoneStatus, addressStatus, detailsStatus;
        /** The extra form fields as JSON text, Java-escaped as the app expects it. */
        String otherFields;
        List<Object> exOtherFields = new ArrayList<>();
    }

    public static class Label {
        Integer id;
        String name, colors;

        Label(Integer id, String name, String colors) {
            this.id = id;
            this.name = name;
            this.colors = colors;
        }
    }

    public static class Vehicle {
        public static final int NONE = 0, PENDING = 1, CERTIFIED = 2, REJECTED = 3;
        public Integer id;
        public String number;
        public Integer certification;
        public String description;
        public String name;
        public transient String owner;
        public String idPictureUrl, dlPictureUrl, vlPictureUrl;

        Vehicle(Integer id, String owner, String number, int certification) {
            this.id = id;
            this.owner = owner;
            this.number = number;
            this.name = number;
            setCertification(certification);
        }

        public void setCertification(int certification) {
            this.certification = certification;
            this.description = new String[]{"未认证", "审核中", "已认证", "未通过"}[certification];
        }
    }

    public static class DictItem {
        String itemKey, itemValue;
        Integer orderNum;

        DictItem(String itemKey, String itemValue, Integer orderNum) {
            this.itemKey = itemKey;
            this.itemValue = itemValue;
            this.orderNum = orderNum;
        }
    }

    public static class CarPark {
        public Integer parkKey;
        public String parkName, parkCode, detailedAddress, areaName, parkChargeStandard;
        public Double parkLongitude, parkLatitude;
        public Integer parkSpaceTotal, parkSpaceOpen, monthlySpaceNum;
        public String openTimeStart, openTimeEnd, parkUseStatus, isMonthly;
        public int monthlyTaken;

        /** The app's Park bean (monthly pass car park list). */
        Map<String, Object> asPark() {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", parkKey);
            map.put("lotName", parkName);
            map.put("lotNum", parkCode);
            map.put("lotModel", "路外停车场");
            map.put("allBerth", parkSpaceTotal);
            map.put("openBerth", parkSpaceOpen);
            map.put("area", areaName);
            map.put("location", detailedAddress);
            map.put("isStart", parkUseStatus);
            return map;
        }

        /** The app's ParkBean.ResultsBean.DataBean, with juli the distance in metres. */
        Map<String, Object> asNearby(long juli) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("parkKey", parkKey);
            map.put("parkName", parkName);
            map.put("parkCode", parkCode);
            map.put("parkSpaceTotal", parkSpaceTotal);
            map.put("parkSpaceOpen", parkSpaceOpen);
            map.put("parkChargeStandard", parkChargeStandard);
            map.put("detailedAddress", detailedAddress);
            map.put("parkLongitude", parkLongitude);
            map.put("parkLatitude", parkLatitude);
            map.put("openTimeStart", openTimeStart);
            map.put("openTimeEnd", openTimeEnd);
            map.put("parkUseStatus", parkUseStatus);
            map.put("isMonthly", isMonthly);
            map.put("monthlySpaceNum", monthlySpaceNum);
            map.put("areaName", areaName);
            map.put("juli", juli);
            return map;
        }
    }

    public static class Area {
        Integer id, parkKey, parkType = 1, parkSpaceTotal, fixedSpaceTotal, temporarySpaceTotal, tombstone = 0;
        String areaName;
    }

    public static class Rate {
        Integer id, parkId, areaId, amount, conditionCount, modeCount, status = 1;
        String ruleName, type, rateType = "月", discountCondition, discountMode, modeMsg;

        /** Monthly amount times the months paid: every full conditionCount months frees modeCount. */
        int price(int months) {
            int free = conditionCount == null || modeCount == null ? 0 : months / conditionCount * modeCount;
            return amount * (months - free);
        }
    }

    public static class MonthlyPass {
        public final Integer id, parkId, rateId, months, amount;
        public final String memberId, startTime, endTime, photo;
        public final List<String> plates;

        MonthlyPass(Integer id, String memberId, Integer parkId, Integer rateId, List<String> plates, String startTime,
                    String endTime, Integer months, Integer amount, String photo) {
            this.id = id;
            this.memberId = memberId;
            this.parkId = parkId;
            this.rateId = rateId;
            this.plates = plates;
            this.startTime = startTime;
            this.endTime = endTime;
            this.months = months;
            this.amount = amount;
            this.photo = photo;
        }
    }

    static void fill(StubServer s) {
        Member demo = new Member("demo0001", DEMO_PHONE, DEMO_PASSWORD);
        demo.memberName = "张三";
        demo.nickName = "小张";
        demo.memberSex = 1;
        demo.memberBirthday = "1990-05-20";
        demo.memberAddress = "福田区福华路 88 号";
        s.members.put(demo.memberId, demo);
        s.vehicles.add(new Vehicle(s.newId(), demo.memberId, "粤B12345", Vehicle.CERTIFIED));
        s.vehicles.add(new Vehicle(s.newId(), demo.memberId, "粤B6789X", Vehicle.NONE));

        ad(s, 1, 1, "停车月卡限时优惠", 1, null, 0x1E88E5);
        ad(s, 2, 1, "新能源充电服务上线", 2, "http://portal.example:9080/module/commodityList.html", 0x43A047);
        ad(s, 3, 3, "智慧停车，一键缴费", 1, null, 0xFB8C00);
        ad(s, 4, 4, "夏季游泳培训火热报名", 2, "http://portal.example:9080/module/adDetail.html?adId=4", 0x8E24AA);

        news(s, 1, "市区新增三处公共停车场", "2024-05-28", 1, 0x546E7A);
        news(s, 2, "路边停车将实行分时段收费", "2024-05-21", 1, 0x6D4C41);
        news(s, 3, "新能源车首小时停车免费", "2024-05-12", 1, 0x00897B);
        news(s, 4, "端午假期出行提示", "2024-06-03", 1, 0xC62828);
        news(s, 5, "物业服务评价结果公示", "2024-05-30", 2, 0x3949AB);

        Apply apply = new Apply();
        apply.applyId = 1;
        apply.applyTitle = "夏季游泳培训报名";
        apply.applyDetails = "七月至八月每周末开班，填写信息后由工作人员电话联系确认。";
        apply.applyImg = image(s, "apply1.png", 0x0288D1);
        apply.applyStartTime = "2024-06-01 00:00:00";
        apply.applyEndTime = "2024-08-31 23:59:59";
        apply.applyStatus = 1;
        apply.applyAddress = 1;
        apply.auditStatus = 1;
        apply.buttonColors = "#FF8F00";
        apply.backSkin = "#FFF3E0";
        apply.creator = "admin";
        apply.nameStatus = 1;
        apply.phoneStatus = 1;
        apply.addressStatus = 1;
        apply.detailsStatus = 2;
        apply.imgNum = 3;
        List<Map<String, String>> extra = new ArrayList<>();
        extra.add(Map.of("name", "孩子年龄", "customizeType", "number"));
        extra.add(Map.of("name", "紧急联系人", "customizeType", "text"));
        String json = new Gson().toJson(extra);
        apply.otherFields = json.replace("\\", "\\\\").replace("\"", "\\\"");
        s.applies.put(apply.applyId, apply);

        s.labels.put(1, List.of(new Label(1, "服务周到", "#FF7043"), new Label(2, "准时到达", "#42A5F5"),
                new Label(3, "态度友好", "#66BB6A"), new Label(4, "价格实惠", "#AB47BC"), new Label(5, "环境整洁", "#26A69A")));
        s.labels.put(2, List.of(new Label(11, "教学耐心", "#FF7043"), new Label(12, "专业细致", "#42A5F5"),
                new Label(13, "准时上课", "#66BB6A"), new Label(14, "场地干净", "#AB47BC")));

        s.dict.put("rate_car_type", List.of(new DictItem("1", "小型车", 1), new DictItem("2", "中型车", 2),
                new DictItem("3", "大型车", 3), new DictItem("4", "新能源车", 4)));

        park(s, 1, "市民中心停车场", "P0001", "福田区福中三路市民中心 B 区", "福田区", 114.0596, 22.5431, 300, 126, "5", 40);
        park(s, 2, "科技园停车场", "P0002", "南山区科技南十二路 2 号", "南山区", 113.9520, 22.5405, 200, 38, "6", 20);
        park(s, 3, "海岸城停车场", "P0003", "南山区文心五路 33 号", "南山区", 113.9365, 22.5170, 500, 212, "8", 60);
        park(s, 4, "人民公园停车场", "P0004", "罗湖区人民公园路 1 号", "罗湖区", 114.1050, 22.5530, 120, 0, "4", 10);
        area(s, 1, 1, "A 区", 180);
        area(s, 2, 1, "B 区", 120);
        area(s, 3, 2, "地下一层", 200);
        area(s, 4, 3, "地面", 150);
        area(s, 5, 3, "地下二层", 350);
        rate(s, 1, 1, null, "市民中心小型车包月", "小型车", 300, 12, 1);
        rate(s, 2, 1, 2, "市民中心大型车包月", "大型车", 450, null, null);
        rate(s, 3, 2, null, "科技园小型车包月", "小型车", 350, 6, 1);
        rate(s, 4, 3, 4, "海岸城地面包月", "小型车", 400, null, null);
        rate(s, 5, 3, 5, "海岸城新能源包月", "新能源车", 260, 12, 2);
        rate(s, 6, 4, null, "人民公园包月", "小型车", 200, null, null);

        s.files.put("live.apk", apk());
    }

    private static void ad(StubServer s, int id, int place, String title, int detailType, String link, int color) {
        Ad ad = new Ad();
        ad.adId = id;
        ad.adTitle = title;
        ad.adDetails = title;
        ad.adStatus = 2;
        ad.adAddresstype = 4;
        ad.adAddress = place;
        ad.adTypes = 1;
        ad.adDetailType = detailType;
        ad.adLink = link;
        ad.advertisersName = title;
        ad.sort = id;
        ad.adImg = image(s, "ad" + id + ".png", color);
        s.ads.add(ad);
    }

    private static void news(StubServer s, int id, String title, String date, int type, int color) {
        NewsItem n = new NewsItem();
        n.newsId = id;
        n.newsTitle = title;
        n.newsCover = image(s, "news" + id + ".png", color);
        n.newsStatus = 1;
        n.newsTypes = type;
        n.newsAddressType = 4;
        n.newsUpDate = date;
        n.newsUpTime = date + " 09:00:00";
        n.newsCreateTime = date + " 08:30:00";
        n.newsAuthor = "城市服务中心";
        n.newsLikes = 10 + id * 7;
        n.reviewsShowNums = id * 3;
        s.news.add(n);
    }

    private static void park(StubServer s, int id, String name, String code, String address, String district,
                             double lng, double lat, int total, int open, String charge, int monthly) {
        CarPark p = new CarPark();
        p.parkKey = id;
        p.parkName = name;
        p.parkCode = code;
        p.detailedAddress = address;
        p.areaName = district;
        p.parkLongitude = lng;
        p.parkLatitude = lat;
        p.parkSpaceTotal = total;
        p.parkSpaceOpen = open;
        p.parkChargeStandard = charge;
        p.monthlySpaceNum = monthly;
        p.openTimeStart = "07:00:00";
        p.openTimeEnd = "23:00:00";
        p.parkUseStatus = "1";
        p.isMonthly = "1";
        s.parks.add(p);
    }

    private static void area(StubServer s, int id, int park, String name, int total) {
        Area a = new Area();
        a.id = id;
        a.parkKey = park;
        a.areaName = name;
        a.parkSpaceTotal = total;
        a.fixedSpaceTotal = total / 3;
        a.temporarySpaceTotal = total - total / 3;
        s.areas.add(a);
    }

    private static void rate(StubServer s, int id, int park, Integer area, String name, String carType, int amount,
                             Integer everyMonths, Integer freeMonths) {
        Rate r = new Rate();
        r.id = id;
        r.parkId = park;
        r.areaId = area;
        r.ruleName = name;
        r.type = carType;
        r.amount = amount;
        r.conditionCount = everyMonths;
        r.modeCount = freeMonths;
        if (everyMonths != null) {
            r.discountCondition = "满" + everyMonths + "个月";
            r.discountMode = "减免" + freeMonths + "个月";
            r.modeMsg = "每满" + everyMonths + "个月减免" + freeMonths + "个月";
        } else {
            r.modeMsg = "";
        }
        s.rates.add(r);
    }

    /** Stores a generated picture under the name and returns its local link. */
    private static String image(StubServer s, String name, int rgb) {
        s.files.put(name, png(320, 160, rgb));
        return StubServer.LOCAL + "/files/" + name;
    }

    /** A PNG of one colour with a lighter diagonal band. */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int row = y * (1 + w * 3);
            for (int x = 0; x < w; x++) {
                boolean band = Math.abs(x - y * 2) < 24;
                for (int c = 0; c < 3; c++) {
                    int v = (rgb >> (16 - 8 * c)) & 0xFF;
                    raw[row + 1 + x * 3 + c] = (byte) (band ? (v + 255) / 2 : v);
                }
            }
        }
        try {
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The download behind the version answer's update_url: a zip that says what it is. */
    private static byte[] apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("Package served by the stand-in server in place of the app's update.".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
