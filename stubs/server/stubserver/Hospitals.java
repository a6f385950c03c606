package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The hospitals, rooms and levels of the app's own res/raw/data, each hospital's rules, and a
 * ticket schedule per room, doctor and day that bookings draw on.
 */
final class Hospitals {

	static final class Hospital {
		String hpid, name, level;
		int days = 7;
		String fanghaoshijian = "8:30", tingguashijian = "前一日15:00", tuihaoshijian = "就诊前一日15:00前";
		String address = "北京市", tel = "010-12345678";
		final Map<String, String> rooms = new LinkedHashMap<String, String>();
	}

	static final class Slot {
		final int datid;
		final Hospital hospital;
		final String ksid, doctor, title, shiduan, fee, speciality;
		final LocalDate day;
		final int total;
		int left;
		final boolean stopped;

		Slot(int datid, Hospital hospital, String ksid, LocalDate day, String[] doctor, String shiduan, int total,
				int left, boolean stopped) {
			this.datid = datid;
			this.hospital = hospital;
			this.ksid = ksid;
			this.day = day;
			this.doctor = doctor[0];
			this.title = doctor[1];
			this.fee = doctor[2];
			this.speciality = doctor[3];
			this.shiduan = shiduan;
			this.total = total;
			this.left = left;
			this.stopped = stopped;
		}

		/** 01 open, 02 full, 03 the doctor does not see patients that day. */
		String status() {
			return stopped ? "03" : left == 0 ? "02" : "01";
		}

		String room() {
			return hospital.rooms.get(ksid);
		}
	}

	/** hpid, cycle in days, release time, stop time, cancel time, address, phone. */
	private static final String[][] RULES = {
			{ "142", "7", "8:30", "前一日15:00", "就诊前一日15:00前", "北京市海淀区花园北路49号", "010-82266699" },
			{ "1", "14", "9:00", "前一日15:00", "就诊前一日12:00前", "北京市东城区帅府园1号", "010-69156114" },
			{ "133", "7", "7:30", "前一日14:00", "就诊前一日14:00前", "北京市西城区南礼士路56号", "010-59616161" },
			{ "187", "7", "8:00", "前一日15:00", "就诊前一日15:00前", "北京市西城区新街口东街31号", "010-58516688" } };

	/** Name, title, fee and speciality of the doctors a room is given, in turn. */
	private static final String[][] DOCTORS = { { "王建国", "主任医师", "14元", "疑难病诊治" },
			{ "李秀英", "副主任医师", "9元", "常见病、多发病" }, { "张伟", "主任医师", "14元", "微创手术" },
			{ "刘洋", "副主任医师", "9元", "慢性病随访" }, { "陈静", "主任医师", "14元", "专家会诊" },
			{ "杨帆", "副主任医师", "9元", "术后复查" } };
	private static final String[] GENERAL = { "普通门诊", "普通号", "5元", "" };
	private static final String[] SHIDUAN = { "上午", "下午" };

	final Map<String, Hospital> byId = new LinkedHashMap<String, Hospital>();
	private final Map<String, List<Slot>> schedules = new LinkedHashMap<String, List<Slot>>();
	final Map<Integer, Slot> slots = new LinkedHashMap<Integer, Slot>();
	private final LocalDate today;

	Hospitals(Path data, LocalDate today) throws IOException {
		this.today = today;
		Pattern string = Pattern.compile("<string>(.*?)</string>");
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			List<String> s = new ArrayList<String>();
			Matcher m = string.matcher(line);
			while (m.find()) {
				s.add(m.group(1));
			}
			if (s.size() < 3) {
				continue;
			}
			Hospital h = new Hospital();
			h.hpid = s.get(0);
			h.name = s.get(1);
			h.level = s.get(2);
			for (int i = 3; i + 1 < s.size(); i += 2) {
				h.rooms.put(s.get(i), s.get(i + 1));
			}
			for (String[] rule : RULES) {
				if (rule[0].equals(h.hpid)) {
					h.days = Integer.parseInt(rule[1]);
					h.fanghaoshijian = rule[2];
					h.tingguashijian = rule[3];
					h.tuihaoshijian = rule[4];
					h.address = rule[5];
					h.tel = rule[6];
				}
			}
			byId.put(h.hpid, h);
		}
	}

	LocalDate firstDate(Hospital h) {
		return today.plusDays(1);
	}

	LocalDate lastDate(Hospital h) {
		return today.plusDays(h.days);
	}

	/** The doctors of a room: two experts, chosen by the room's place in the data, and the general clinic. */
	List<String[]> doctors(Hospital h, String ksid) {
		int index = 0;
		for (Hospital other : byId.values()) {
			for (String k : other.rooms.keySet()) {
				if (other == h && k.equals(ksid)) {
					List<String[]> list = new ArrayList<String[]>();
					list.add(DOCTORS[(2 * index) % DOCTORS.length]);
					list.add(DOCTORS[(2 * index + 1) % DOCTORS.length]);
					list.add(GENERAL);
					return list;
				}
				index++;
			}
		}
		return new ArrayList<String[]>();
	}

	/**
	 * A room's slots over the hospital's cycle. The first day is booked out; experts do not see
	 * patients on Sundays.
	 */
	List<Slot> schedule(Hospital h, String ksid) {
		String key = h.hpid + "/" + ksid;
		List<Slot> list = schedules.get(key);
		if (list == null) {
			list = new ArrayList<Slot>();
			for (LocalDate day = firstDate(h); !day.isAfter(lastDate(h)); day = day.plusDays(1)) {
				for (String[] doctor : doctors(h, ksid)) {
					for (String shiduan : SHIDUAN) {
						int total = doctor == GENERAL ? 20 : 6 + (day.getDayOfMonth() + shiduan.length()) % 5;
						boolean stopped = doctor != GENERAL && day.getDayOfWeek() == DayOfWeek.SUNDAY;
						Slot slot = new Slot(slots.size() + 1, h, ksid, day, doctor, shiduan, total,
								day.equals(firstDate(h)) ? 0 : total, stopped);
						slots.put(slot.datid, slot);
						list.add(slot);
					}
				}
			}
			schedules.put(key, list);
		}
		return list;
	}

	/** The slots of one day, of one doctor or of all ("all"). */
	List<Slot> day(Hospital h, String ksid, LocalDate day, String doctor) {
		List<Slot> found = new ArrayList<Slot>();
		for (Slot slot : schedule(h, ksid)) {
			if (slot.day.equals(day) && ("all".equals(doctor) || slot.doctor.equals(doctor))) {
				found.add(slot);
			}
		}
		return found;
	}

	/** The first day from the start of the cycle on which a slot can still be booked, or null. */
	LocalDate latest(Hospital h, String ksid, String doctor) {
		for (Slot slot : schedule(h, ksid)) {
			if ("01".equals(slot.status()) && ("all".equals(doctor) || slot.doctor.equals(doctor))) {
				return slot.day;
			}
		}
		return null;
	}

	static int leftOf(List<Slot> slots) {
		int left = 0;
		for (Slot slot : slots) {
			if (!slot.stopped) {
				left += slot.left;
			}
		}
		return left;
	}
}
