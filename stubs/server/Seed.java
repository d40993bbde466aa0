/*
 * Part of the in-memory stand-in for the app's server (see StubServer): the records it keeps and
 * the data a fresh server starts with. Field names follow the app's beans, so Gson writes the
 * records in the shape the app reads.
 */
package server;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class Seed {

    public static class Member {
        public String memberId, memberPhone, memberName, nickName, memberIdnumber, memberAddress, memberBirthday, memberImg;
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
        Integer adId, adAddress, adDetailType;
        String adImg, adLink, advertisersName;
    }

    public static class NewsItem {
        Integer newsId, newsLikes, reviewsShowNums;
        String newsTitle, newsCover, newsUpDate;
    }

    public static class Apply {
        Integer applyId;
        String applyDetails, applyImg, buttonColors, backSkin;
        int nameStatus, imgNum, phoneStatus, addressStatus, detailsStatus;
        /** The extra form fields as JSON text, Java-escaped as the app expects it. */
        String otherFields;
    }

    public static class Vehicle {
        public static final int NONE = 0, PENDING = 1, CERTIFIED = 2;
        public Integer id, certification;
        public String number, idPictureUrl, dlPictureUrl, vlPictureUrl;
        public transient String owner;

        Vehicle(Integer id, String owner, String number, int certification) {
            this.id = id;
            this.owner = owner;
            this.number = number;
            this.certification = certification;
        }
    }

    /** A car park in the shape of the app's ParkBean.ResultsBean.DataBean. */
    public static class CarPark {
        public Integer parkKey, parkSpaceTotal, parkSpaceOpen;
        public String parkName, detailedAddress, parkChargeStandard, openTimeStart, openTimeEnd;
        public Double parkLongitude, parkLatitude;
    }

    public static class Area {
        Integer id, parkKey;
        String areaName;
    }

    public static class Rate {
        Integer id, parkId, areaId, amount, conditionCount, modeCount;
        String type, rateType = "月", modeMsg = "";

        /** Monthly amount times the months paid: every full conditionCount months frees modeCount. */
        int price(int months) {
            int free = conditionCount == null ? 0 : months / conditionCount * modeCount;
            return amount * (months - free);
        }
    }

    public static class MonthlyPass {
        public final Integer parkId, rateId, months;
        public final String memberId, startTime, photo;
        public final List<String> plates;

        MonthlyPass(String memberId, Integer parkId, Integer rateId, List<String> plates, String startTime,
                    Integer months, String photo) {
            this.memberId = memberId;
            this.parkId = parkId;
            this.rateId = rateId;
            this.plates = plates;
            this.startTime = startTime;
            this.months = months;
            this.photo = photo;
        }
    }

    static void fill(StubServer s) {
        Member demo = new Member("demo0001", "13800138000", "123456");
        demo.memberName = "张三";
        demo.nickName = "小张";
        demo.memberSex = 1;
        demo.memberBirthday = "1990-05-20";
        demo.memberAddress = "福田区福华路 88 号";
        s.members.put(demo.memberId, demo);
        s.vehicles.add(new Vehicle(s.newId(), demo.memberId, "粤B12345", Vehicle.CERTIFIED));
        s.vehicles.add(new Vehicle(s.newId(), demo.memberId, "粤B6789X", Vehicle.NONE));

        // Places: 1 home banner, 3 splash, 4 the home screen's second ad.
        ad(s, 1, 1, "停车月卡限时优惠", 1, null, 0x1E88E5);
        ad(s, 2, 1, "新能源充电服务上线", 2, "http://portal.example:9080/module/commodityList.html", 0x43A047);
        ad(s, 3, 3, "智慧停车，一键缴费", 1, null, 0xFB8C00);
        ad(s, 4, 4, "夏季游泳培训火热报名", 2, "http://portal.example:9080/module/adDetail.html?adId=4", 0x8E24AA);

        news(s, 1, "市区新增三处公共停车场", "2024-05-28", 0x546E7A);
        news(s, 2, "路边停车将实行分时段收费", "2024-05-21", 0x6D4C41);
        news(s, 3, "新能源车首小时停车免费", "2024-05-12", 0x00897B);
        news(s, 4, "端午假期出行提示", "2024-06-03", 0xC62828);

        Apply apply = new Apply();
        apply.applyId = 1;
        apply.applyDetails = "七月至八月每周末开班，填写信息后由工作人员电话联系确认。";
        apply.applyImg = image(s, "apply1.png", 0x0288D1);
        apply.buttonColors = "#FF8F00";
        apply.backSkin = "#FFF3E0";
        apply.nameStatus = 1;
        apply.phoneStatus = 1;
        apply.addressStatus = 1;
        apply.detailsStatus = 2;
        apply.imgNum = 3;
        String extra = new Gson().toJson(List.of(Map.of("name", "孩子年龄", "customizeType", "number"),
                Map.of("name", "紧急联系人", "customizeType", "text")));
        apply.otherFields = extra.replace("\\", "\\\\").replace("\"", "\\\"");
        s.applies.put(apply.applyId, apply);

        s.labels.put(1, labels(1, "服务周到", "准时到达", "态度友好", "价格实惠", "环境整洁"));
        s.labels.put(2, labels(11, "教学耐心", "专业细致", "准时上课", "场地干净"));

        s.dict.put("rate_car_type", Stream.of("小型车", "中型车", "大型车", "新能源车")
                .map(name -> Map.of("itemValue", name)).collect(Collectors.toList()));

        park(s, 1, "市民中心停车场", "福田区福中三路市民中心 B 区", 114.0596, 22.5431, 300, 126, "5");
        park(s, 2, "科技园停车场", "南山区科技南十二路 2 号", 113.9520, 22.5405, 200, 38, "6");
        park(s, 3, "海岸城停车场", "南山区文心五路 33 号", 113.9365, 22.5170, 500, 212, "8");
        park(s, 4, "人民公园停车场", "罗湖区人民公园路 1 号", 114.1050, 22.5530, 120, 0, "4");
        area(s, 1, 1, "A 区");
        area(s, 2, 1, "B 区");
        area(s, 3, 2, "地下一层");
        area(s, 4, 3, "地面");
        area(s, 5, 3, "地下二层");
        rate(s, 1, 1, null, "小型车", 300, 12, 1);
        rate(s, 2, 1, 2, "大型车", 450, null, null);
        rate(s, 3, 2, null, "小型车", 350, 6, 1);
        rate(s, 4, 3, 4, "小型车", 400, null, null);
        rate(s, 5, 3, 5, "新能源车", 260, 12, 2);
        rate(s, 6, 4, null, "小型车", 200, null, null);

        // Served behind the version answer's update_url in place of the app's update package.
        s.files.put("live.apk", "update package of the stand-in server".getBytes(StandardCharsets.UTF_8));
    }

    private static void ad(StubServer s, int id, int place, String title, int detailType, String link, int color) {
        Ad ad = new Ad();
        ad.adId = id;
        ad.adAddress = place;
        ad.adDetailType = detailType;
        ad.adLink = link;
        ad.advertisersName = title;
        ad.adImg = image(s, "ad" + id + ".png", color);
        s.ads.add(ad);
    }

    private static void news(StubServer s, int id, String title, String date, int color) {
        NewsItem n = new NewsItem();
        n.newsId = id;
        n.newsTitle = title;
        n.newsCover = image(s, "news" + id + ".png", color);
        n.newsUpDate = date;
        n.newsLikes = 10 + id * 7;
        n.reviewsShowNums = id * 3;
        s.news.add(n);
    }

    /** Review labels (id, name, colors) numbered from the first id. */
    private static List<Map<String, Object>> labels(int firstId, String... names) {
        String[] colors = {"#FF7043", "#42A5F5", "#66BB6A", "#AB47BC", "#26A69A"};
        return IntStream.range(0, names.length)
                .mapToObj(i -> Map.<String, Object>of("id", firstId + i, "name", names[i], "colors", colors[i]))
                .collect(Collectors.toList());
    }

    private static void park(StubServer s, int id, String name, String address, double lng, double lat,
                             int total, int open, String charge) {
        CarPark p = new CarPark();
        p.parkKey = id;
        p.parkName = name;
        p.detailedAddress = address;
        p.parkLongitude = lng;
        p.parkLatitude = lat;
        p.parkSpaceTotal = total;
        p.parkSpaceOpen = open;
        p.parkChargeStandard = charge;
        p.openTimeStart = "07:00:00";
        p.openTimeEnd = "23:00:00";
        s.parks.add(p);
    }

    private static void area(StubServer s, int id, int park, String name) {
        Area a = new Area();
        a.id = id;
        a.parkKey = park;
        a.areaName = name;
        s.areas.add(a);
    }

    private static void rate(StubServer s, int id, int park, Integer area, String carType, int amount,
                             Integer everyMonths, Integer freeMonths) {
        Rate r = new Rate();
        r.id = id;
        r.parkId = park;
        r.areaId = area;
        r.type = carType;
        r.amount = amount;
        r.conditionCount = everyMonths;
        r.modeCount = freeMonths;
        if (everyMonths != null) {
            r.modeMsg = "每满" + everyMonths + "个月减免" + freeMonths + "个月";
        }
        s.rates.add(r);
    }

    /** Stores a picture of one colour under the name and returns its URL. */
    private static String image(StubServer s, String name, int rgb) {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 320 * 160; i++) {
            image.setRGB(i % 320, i / 320, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.files.put(name, out.toByteArray());
        return s.fileUrl(name);
    }
}
