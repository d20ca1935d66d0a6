/*
 * MakeHuangli: builds the almanac (黄历) database asset src/main/assets/huangli.zip.
 *
 * The rows are computed by the lunar-java library (Maven Central cn.6tail:lunar:1.6.3), which is used
 * here only: the app itself just reads the database. For each day of the range it writes one row of
 * the table huangli and one of caixi, in the formats that HuangliDao and HuangLiDetail read, through
 * the SQLite JDBC driver (Maven Central org.xerial:sqlite-jdbc:3.46.1.3) with the values bound as
 * parameters, and zips the database as the single entry "Huangli" with a fixed
 * time stamp, so the same range and libraries give the same file. The range defaults to 1950-2050
 * (see README.md, Data).
 *
 * Columns: day yyyyMMdd; yi/ji the day's terms joined by spaces; xishen, caishen, fushen,
 * yangguishen, yinguishen the day's directions ("东北"); chongsha "冲狗(戊戌)煞南"; pengzubaiji the
 * two sayings run together, as the page's own fallback text is; shiershen the 建除 star; taishen
 * the 胎神 place; riwuxing the day's 纳音; xingxiu the 宿 ("氐土貉"); jishi the time ranges of the
 * page's 时辰 table whose 天神 is lucky; xi and cai (and caixi's data_xi, data_cai) one digit per
 * 时辰, 子 to 亥, indexing the page's direction names.
 *
 * Run from the repository root (needs java 11+):
 *   mvn -q dependency:get -Dartifact=cn.6tail:lunar:1.6.3
 *   mvn -q dependency:get -Dartifact=org.xerial:sqlite-jdbc:3.46.1.3
 *   java -cp ~/.m2/repository/cn/6tail/lunar/1.6.3/lunar-1.6.3.jar:~/.m2/repository/org/xerial/sqlite-jdbc/3.46.1.3/sqlite-jdbc-3.46.1.3.jar \
 *       tools/huangli/MakeHuangli.java src/main/assets/huangli.zip [FIRST_YEAR LAST_YEAR]
 */

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MakeHuangli {

    /** HuangLiDetail.directionNames: a caixi digit is an index into it. */
    static final List<String> DIRECTIONS = Arrays.asList("", "正北", "东北", "正东", "东南", "正南", "西南", "正西", "西北");

    /** HuangLiDetail.shichenTimeRanges, 子 to 亥: jishi holds those of the lucky hours. */
    static final String[] HOURS = {"23:00-00:59", "01:00-02:59", "03:00-04:59", "05:00-06:59", "07:00-08:59",
            "09:00-10:59", "11:00-12:59", "13:00-14:59", "15:00-16:59", "17:00-18:59", "19:00-20:59", "21:00-22:59"};

    public static void main(String[] args) throws Exception {
        File zip = new File(args[0]);
        int first = args.length > 2 ? Integer.parseInt(args[1]) : 1950;
        int last = args.length > 2 ? Integer.parseInt(args[2]) : 2050;
        File dir = Files.createTempDirectory("huangli").toFile();
        File db = new File(dir, "Huangli");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath())) {
            try (Statement s = c.createStatement()) {
                s.execute("CREATE TABLE huangli (day INTEGER PRIMARY KEY, yi TEXT, ji TEXT, xishen TEXT, caishen TEXT, "
                        + "chongsha TEXT, fushen TEXT, pengzubaiji TEXT, shiershen TEXT, taishen TEXT, riwuxing TEXT, "
                        + "xingxiu TEXT, yangguishen TEXT, yinguishen TEXT, cai TEXT, xi TEXT, jishi TEXT)");
                s.execute("CREATE TABLE caixi (date_str TEXT PRIMARY KEY, data_xi TEXT, data_cai TEXT)");
            }
            c.setAutoCommit(false);
            try (PreparedStatement huangli = c.prepareStatement(
                    "INSERT INTO huangli VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                 PreparedStatement caixi = c.prepareStatement("INSERT INTO caixi VALUES (?, ?, ?)")) {
                for (LocalDate d = LocalDate.of(first, 1, 1); d.getYear() <= last; d = d.plusDays(1)) {
                    writeDay(huangli, caixi, d);
                }
            }
            c.commit();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.setLevel(9);
            ZipEntry entry = new ZipEntry("Huangli");
            entry.setTimeLocal(LocalDateTime.of(2000, 1, 1, 0, 0));
            out.putNextEntry(entry);
            Files.copy(db.toPath(), out);
            out.closeEntry();
        }
        db.delete();
        dir.delete();
    }

    static void writeDay(PreparedStatement huangli, PreparedStatement caixi, LocalDate d) throws Exception {
        Lunar l = Solar.fromYmd(d.getYear(), d.getMonthValue(), d.getDayOfMonth()).getLunar();
        // getTimes() runs from the early 子 hour (00:00) to 亥 and then the late 子 hour (23:00), which
        // belongs to the next day's page, as the page's highlight treats it.
        List<LunarTime> times = l.getTimes();
        StringBuilder xi = new StringBuilder();
        StringBuilder cai = new StringBuilder();
        StringBuilder jishi = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            LunarTime t = times.get(i);
            xi.append(direction(t.getPositionXiDesc()));
            cai.append(direction(t.getPositionCaiDesc()));
            if ("吉".equals(t.getTianShenLuck())) {
                jishi.append(jishi.length() > 0 ? " " : "").append(HOURS[i]);
            }
        }
        String day = String.format("%04d%02d%02d", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        String chongsha = "冲" + l.getDayChongShengXiao() + "(" + l.getDayChongGan() + l.getDayChong() + ")煞" + l.getDaySha();
        huangli.setInt(1, Integer.parseInt(day));
        String[] texts = {String.join(" ", l.getDayYi()), String.join(" ", l.getDayJi()), l.getDayPositionXiDesc(),
                l.getDayPositionCaiDesc(), chongsha, l.getDayPositionFuDesc(), l.getPengZuGan() + l.getPengZuZhi(),
                l.getZhiXing(), l.getDayPositionTai(), l.getDayNaYin(), l.getXiu() + l.getZheng() + l.getAnimal(),
                l.getDayPositionYangGuiDesc(), l.getDayPositionYinGuiDesc(), cai.toString(), xi.toString(),
                jishi.toString()};
        for (int i = 0; i < texts.length; i++) {
            huangli.setString(i + 2, texts[i]);
        }
        huangli.executeUpdate();
        caixi.setString(1, day);
        caixi.setString(2, xi.toString());
        caixi.setString(3, cai.toString());
        caixi.executeUpdate();
    }

    static int direction(String name) {
        int index = DIRECTIONS.indexOf(name);
        if (index < 1) {
            throw new IllegalArgumentException("no direction index for " + name);
        }
        return index;
    }
}
