// Stand-in for the qbaby app's backend server, which can't be had.
// Store: the data the server keeps (users, babies, relations, journals...) and its persistence as one JSON file.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

	static final class User {
		int id;
		String name;		// null for accounts made by a third-party login
		String password;
		String nickname;
		String email;
		String mobile;
		String portraitUrl;	// photo-base relative path, or an absolute provider URL
		int isFemale;
		int areaId;
		int scores;			// sum of AddCoins
		int levelScores;	// sum of AddLevelScores; level is derived from it
		int defaultBabyId;
		String qqId, qqName, weixinId, weixinName, sinaId, sinaName;
		String lastLoginDay;	// yyyy-MM-dd of the last daily-login bonus
		String createdAt;
	}

	static final class Baby {
		int id;
		String nickname;
		String portraitUrl;
		String birthday;	// yyyy-MM-dd
		int isFemale;
		int creatorId;
		String createdAt;
	}

	static final class Relation {
		int userId;
		int babyId;
		String roleType;	// 妈妈 爸爸 爷爷 奶奶 外公 外婆 其他
		String roleName;
		int isCreater;
		int isParent;
		int isFamily;
	}

	static final class Invite {
		String code;
		int babyId;
		int inviterId;
		String createTime;
		String invalidFrom;	// the code stops working at this time
		int isInvalid = 1;	// 1 valid, 0 invalid (as the client's InviteCode model)
	}

	/** A user who redeemed an invitation code (addBabyFriend) and has not yet picked a role (SetRelationship). */
	static final class Pending {
		int userId;
		int babyId;
	}

	static final class Jour {
		long id;
		int babyId;
		int userId;
		int type;			// 1 text, 2 pictures, 3 audio, 4 video, 5 pictures+audio, 6 imported photos
		String textDesp;
		String jourWhen;	// yyyy-MM-dd HH:mm:ss
		String createTime;
		int visibleRange;	// 0 everyone related, -1 author only, -2 parents
		int tagId;
		String mediaUrl;	// audio-base path (types 3, 5) or video-base path (type 4)
		int mediaDuration;
		String mediaPreview;	// photo-base path of the video thumbnail
	}

	static final class Photo {
		long id;
		long jourId;
		int babyId;
		int userId;
		String url;			// photo-base relative path
		String photoWhen;	// yyyy-MM-dd
		String uploadTime;
	}

	static final class Comment {
		long id;
		long jourId;
		int userId;
		int isText;			// 1 text, 0 voice
		String content;
		String audioUrl;
		String createTime;
	}

	static final class Praise {
		long jourId;
		int userId;
		String createTime;
	}

	/** A user's own tag (the 32 system tags are in the catalogue). */
	static final class Tag {
		int id;
		String name;
		int fId;
		int userId;
	}

	static final class VaccineRecord {
		int babyId;
		int vaccineId;
		String vaccineWhen;	// yyyy-MM-dd
	}

	static final class Favor {
		int userId;
		int sortId;			// 1 article, 2 food, 3 album, 4 baby news
		String contentId;
		String createTime;
	}

	static final class Suggestion {
		long id;
		int userId;			// 0 when anonymous
		String deviceId;
		String content;
		String createTime;
	}

	/** Everything that is saved to the data file. */
	static final class Data {
		int nextUserId = 1;
		int nextBabyId = 1;
		int nextTagId = 101;	// above the system tags 1-32
		long nextJourId = 1;
		long nextPhotoId = 1;
		long nextCommentId = 1;
		long nextSuggestionId = 1;
		List<User> users = new ArrayList<>();
		List<Baby> babies = new ArrayList<>();
		List<Relation> relations = new ArrayList<>();
		List<Invite> invites = new ArrayList<>();
		List<Pending> pendings = new ArrayList<>();
		List<Jour> jours = new ArrayList<>();
		List<Photo> photos = new ArrayList<>();
		List<Comment> comments = new ArrayList<>();
		List<Praise> praises = new ArrayList<>();
		List<Tag> tags = new ArrayList<>();
		List<VaccineRecord> vaccineRecords = new ArrayList<>();
		List<Favor> favors = new ArrayList<>();
		List<Suggestion> suggestions = new ArrayList<>();
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final Data d;
	private final File file;
	private String lastSaved;

	private Store(Data d, File file) {
		this.d = d;
		this.file = file;
		this.lastSaved = GSON.toJson(d);
	}

	/** Loads the kept data from the file when it exists; a null file keeps everything in memory only. */
	static Store open(File file) throws IOException {
		Data d = null;
		if (file != null && file.isFile()) {
			d = GSON.fromJson(Files.readString(file.toPath(), StandardCharsets.UTF_8), Data.class);
		}
		return new Store(d != null ? d : new Data(), file);
	}

	/** Writes the data file if anything changed since the last write. */
	void saveIfChanged() {
		if (file == null) {
			return;
		}
		String json = GSON.toJson(d);
		if (json.equals(lastSaved)) {
			return;
		}
		try {
			File tmp = new File(file.getPath() + ".tmp");
			Files.writeString(tmp.toPath(), json, StandardCharsets.UTF_8);
			Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			lastSaved = json;
		} catch (IOException e) {
			System.err.println("qbaby server: cannot save " + file + ": " + e);
		}
	}

	// ---- look-ups -------------------------------------------------------------------------------

	static <T> T find(List<T> list, Predicate<T> test) {
		for (T t : list) {
			if (test.test(t)) {
				return t;
			}
		}
		return null;
	}

	static <T> List<T> filter(List<T> list, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		for (T t : list) {
			if (test.test(t)) {
				found.add(t);
			}
		}
		return found;
	}

	User user(int id) {
		return find(d.users, u -> u.id == id);
	}

	User userByName(String name) {
		return find(d.users, u -> name.equals(u.name));
	}

	User userByEmail(String email) {
		return find(d.users, u -> email.equalsIgnoreCase(u.email));
	}

	/** origin: "1" QQ, "2" Weixin, "3" Sina. */
	User userByThird(String origin, String thirdId) {
		return find(d.users, u -> thirdId.equals(thirdId(u, origin)));
	}

	static String thirdId(User u, String origin) {
		return switch (origin) {
			case "1" -> u.qqId;
			case "2" -> u.weixinId;
			case "3" -> u.sinaId;
			default -> null;
		};
	}

	static void setThird(User u, String origin, String id, String name) {
		switch (origin) {
			case "1" -> { u.qqId = id; u.qqName = name; }
			case "2" -> { u.weixinId = id; u.weixinName = name; }
			case "3" -> { u.sinaId = id; u.sinaName = name; }
			default -> throw new IllegalArgumentException(origin);
		}
	}

	Baby baby(int id) {
		return find(d.babies, b -> b.id == id);
	}

	Relation relation(int userId, int babyId) {
		return find(d.relations, r -> r.userId == userId && r.babyId == babyId);
	}

	List<Relation> relationsOfBaby(int babyId) {
		return filter(d.relations, r -> r.babyId == babyId);
	}

	List<Relation> relationsOfUser(int userId) {
		return filter(d.relations, r -> r.userId == userId);
	}

	/** The member of the baby holding the given role (妈妈 or 爸爸), or null. */
	Relation holderOf(int babyId, String roleType) {
		return find(d.relations, r -> r.babyId == babyId && roleType.equals(r.roleType));
	}

	Jour jour(long id) {
		return find(d.jours, j -> j.id == id);
	}

	List<Jour> joursOfBaby(int babyId) {
		return filter(d.jours, j -> j.babyId == babyId);
	}

	/** Journals of a baby and/or of an author (0 = any). */
	int countJours(int babyId, int userId) {
		return filter(d.jours, j -> (babyId == 0 || j.babyId == babyId) && (userId == 0 || j.userId == userId)).size();
	}

	List<Photo> photosOf(long jourId) {
		return filter(d.photos, p -> p.jourId == jourId);
	}

	List<Comment> commentsOf(long jourId) {
		return filter(d.comments, c -> c.jourId == jourId);
	}

	List<Praise> praisesOf(long jourId) {
		return filter(d.praises, p -> p.jourId == jourId);
	}

	Tag userTag(int id) {
		return find(d.tags, t -> t.id == id);
	}

	Invite invite(String code) {
		return find(d.invites, i -> i.code.equalsIgnoreCase(code));
	}

	// ---- changes that touch several lists -------------------------------------------------------

	void deleteJour(Jour j) {
		d.jours.remove(j);
		d.photos.removeIf(p -> p.jourId == j.id);
		d.comments.removeIf(c -> c.jourId == j.id);
		d.praises.removeIf(p -> p.jourId == j.id);
	}

	/** Deletes a baby with its relations, codes, pending redemptions and vaccine records; resets default babies. */
	void deleteBaby(Baby b) {
		List<Relation> members = relationsOfBaby(b.id);
		d.babies.remove(b);
		d.relations.removeIf(r -> r.babyId == b.id);
		d.invites.removeIf(i -> i.babyId == b.id);
		d.pendings.removeIf(p -> p.babyId == b.id);
		d.vaccineRecords.removeIf(v -> v.babyId == b.id);
		for (Relation m : members) {
			User u = user(m.userId);
			if (u != null && u.defaultBabyId == b.id) {
				List<Relation> left = relationsOfUser(u.id);
				u.defaultBabyId = left.isEmpty() ? 0 : left.get(0).babyId;
			}
		}
	}

	// ---- dates ----------------------------------------------------------------------------------

	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final Pattern NUMBERS = Pattern.compile("\\d+");

	static String now() {
		return LocalDateTime.now().format(DATE_TIME);
	}

	static String today() {
		return LocalDate.now().format(DATE);
	}

	/** Reads "yyyy-MM-dd", "yyyy-M-d HH:mm[:ss]", "yyyy年M月d日"...; null when it is not a date. */
	static LocalDateTime parseDateTime(String s) {
		if (s == null) {
			return null;
		}
		Matcher m = NUMBERS.matcher(s);
		int[] n = new int[6];
		int count = 0;
		while (count < 6 && m.find()) {
			try {
				n[count++] = Integer.parseInt(m.group());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		if (count < 3) {
			return null;
		}
		try {
			return LocalDateTime.of(n[0], n[1], n[2], n[3], n[4], n[5]);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss", or null when s is not a date. */
	static String normDateTime(String s) {
		LocalDateTime t = parseDateTime(s);
		return t == null ? null : t.format(DATE_TIME);
	}

	/** "yyyy-MM-dd", or null when s is not a date. */
	static String normDate(String s) {
		LocalDateTime t = parseDateTime(s);
		return t == null ? null : t.format(DATE);
	}
}
