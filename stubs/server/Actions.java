// Stand-in for the qbaby app's backend server, which can't be had.
// Actions: answers the client's JSON calls (dispatched on Account.Action, names exactly as the client sends them)
// and its uploads, from the kept data (Store) and the read-only content (Catalog).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

final class Actions {

	/** A failed call: the envelope's Result is this error code (API.md §1.8). */
	static final class ApiError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		ApiError(String code) {
			super(code, null, false, false);
			this.code = code;
		}
	}

	/** One JSON call: its Account, its Content, and the bonus points it earns. */
	private static final class Call {
		final JsonObject account;
		final JsonElement content;
		int addCoins;
		int addLevelScores;

		Call(JsonObject account, JsonElement content) {
			this.account = account;
			this.content = content;
		}
	}

	// bonus points (the same amount of coins and of level scores)
	static final int LOGIN_BONUS = 5;
	static final int JOUR_BONUS = 10;
	static final int PRAISE_BONUS = 2;
	static final int SCORES_PER_LEVEL = 100;
	static final int INVITE_DAYS = 7;

	static final List<String> FAMILY = List.of("妈妈", "爸爸", "爷爷", "奶奶", "外公", "外婆");
	static final List<String> IMAGE = List.of("jpg", "jpeg", "png", "gif", "bmp", "webp");
	static final List<String> AUDIO = List.of("amr", "mp3", "aac", "3gp", "wav", "m4a", "ogg");
	static final List<String> VIDEO = List.of("mp4", "mov", "avi", "mkv", "3g2");

	private final Store store;
	private final Catalog catalog;
	private final String baseUrl;
	private final File mediaDir;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();

	Actions(Store store, Catalog catalog, String baseUrl, File mediaDir) {
		this.store = store;
		this.catalog = catalog;
		this.baseUrl = baseUrl;
		this.mediaDir = mediaDir;
	}

	// ---- entry points ---------------------------------------------------------------------------

	/** Answers one RqtMsg JSON with the RpsMsg envelope; errors are envelopes too. */
	synchronized String handle(String requestJson) {
		String action = null;
		try {
			if (requestJson == null) {
				throw new ApiError("E001");
			}
			JsonObject rq = asObject(JsonParser.parseString(requestJson));
			JsonObject account = asObject(rq.get("Account"));
			action = str(account, "Action");
			if (action == null) {
				throw new ApiError("E001");
			}
			Call c = new Call(account, rq.get("Content"));
			JsonElement content = dispatch(action, c);
			return envelope("S000", action, c.addCoins, c.addLevelScores, content);
		} catch (ApiError e) {
			return envelope(e.code, action, 0, 0, null);
		} catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
			return envelope("E001", action, 0, 0, null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return envelope("E999", action, 0, 0, null);
		} finally {
			store.saveIfChanged();
		}
	}

	private JsonElement dispatch(String action, Call c) {
		return switch (action) {
			case "LoginGetInfo" -> loginGetInfo(c);
			case "LoginFromQq" -> loginFromThird(c, "1");
			case "LoginFromWeixin" -> loginFromThird(c, "2");
			case "LoginFromSina" -> loginFromThird(c, "3");
			case "Register" -> register(c);
			case "GetInfo" -> getInfo(c);
			case "GetUInfo" -> userJson(caller(c), false);
			case "ModifyUNickname" -> modifyUNickname(c);
			case "ModifyUSex" -> modifyUSex(c);
			case "ModifyUCity" -> modifyUCity(c);
			case "BindQq" -> bind(c, "1");
			case "BindWeixin" -> bind(c, "2");
			case "BindSina" -> bind(c, "3");
			case "UnbindQq" -> unbind(c, "1");
			case "UnbindWeixin" -> unbind(c, "2");
			case "UnbindSina" -> unbind(c, "3");
			case "AddSuggestion" -> addSuggestion(c);
			case "GetNews" -> gson.toJsonTree(catalog.news);
			case "AddBaby" -> addBaby(c);
			case "GetBabies" -> getBabies(c);
			case "GetBaby" -> relationJson(memberOf(caller(c), (int) num(c.content)));
			case "SetDefaultBaby" -> setDefaultBaby(c);
			case "ModifyBNickname", "ModifyBBirthday", "ModifyBSex" -> modifyBaby(c, action);
			case "ModifyBRelation" -> modifyBRelation(c);
			case "ModifyRelation" -> modifyRelation(c);
			case "DelBaby" -> delBaby(c);
			case "GetBabyFriends" -> getBabyFriends(c);
			case "GetInvitation" -> getInvitation(c);
			case "addBabyFriend" -> addBabyFriend(c);
			case "SetRelationship" -> setRelationship(c);
			case "AddJour" -> addJour(c);
			case "SeachJours" -> jourPage(caller(c), asObject(c.content));
			case "GetJour" -> jourJson(visibleJour(caller(c), num(c.content)));
			case "UpdateJour" -> updateJour(c);
			case "DelJour" -> delJour(c);
			case "AddJPraise" -> addJPraise(c);
			case "AddJComment" -> addJComment(c);
			case "GetCommentPraises" -> getCommentPraises(c);
			case "SeachPics" -> searchPics(c);
			case "GetPicMonths" -> getPicMonths(c);
			case "GetJourSearchFactor" -> jourSearchFactor(c, true);
			case "GetJourTags" -> jourSearchFactor(c, false);
			case "GetTags" -> tagsJson(anyone(c));
			case "AddTag" -> addTag(c);
			case "GetVaccineRecords" -> getVaccineRecords(c);
			case "UpdateVaccineRecord" -> updateVaccineRecord(c);
			case "AddFavor" -> addFavor(c);
			case "GetUserFavors" -> getUserFavors(c);
			case "GetTopLines" -> getTopLines();
			case "GetBabyNews" -> getBabyNews(c);
			case "GetRecommendAlbumList" -> recommendedAlbums(6);
			case "GetAlbums" -> getAlbums(c);
			case "GetSongList" -> songsJson(album(c));
			case "GetAlbum" -> albumJson(album(c), true);
			case "GetFoods" -> getFoods(c);
			case "GetHotWords" -> gson.toJsonTree(first(catalog.hotWords, 12));
			case "GetWikiHotWords" -> gson.toJsonTree(first(catalog.wikiHotWords.getOrDefault(String.valueOf(num(c.content)), List.of()), 6));
			case "GetArticles" -> getArticles(c);
			case "SearchKnowledge" -> searchKnowledge(c);
			default -> throw new ApiError("E001");
		};
	}

	/**
	 * Answers one upload (API.md §1.5): the stored relative path as a plain-text body,
	 * or a JSON error envelope (the caller tells them apart by the leading '{').
	 */
	synchronized String upload(Map<String, String> fields, String fileName, byte[] bytes) {
		try {
			Store.User u = identify(null, (int) num(fields.get("UserId")), fields.get("UserPsd"),
					fields.get("ThirdOrigin"), fields.get("ThirdId"));
			if (u == null) {
				throw new ApiError("E010");
			}
			if (fileName == null || bytes == null) {
				throw new ApiError("E001");
			}
			String ext = extension(fileName);
			String usefor = fields.getOrDefault("usefor", "").trim();
			return switch (usefor) {
				case "", "0" -> uploadJourMedia(u, fields, ext, bytes);
				case "1" -> {
					u.portraitUrl = save("photo", ext, bytes);
					yield u.portraitUrl;
				}
				case "2" -> {
					Store.Relation r = memberOf(u, (int) num(fields.get("BId")));
					if (!manages(r)) {
						throw new ApiError("E023");
					}
					Store.Baby b = store.baby(r.babyId);
					b.portraitUrl = save("photo", ext, bytes);
					yield b.portraitUrl;
				}
				case "3" -> uploadVoiceComment(u, fields, ext, bytes);
				case "4" -> uploadVideo(u, fields, ext, bytes);
				case "5" -> uploadImport(u, fields, ext, bytes);
				default -> throw new ApiError("E001");
			};
		} catch (ApiError e) {
			return envelope(e.code, "Upload", 0, 0, null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return envelope("E999", "Upload", 0, 0, null);
		} finally {
			store.saveIfChanged();
		}
	}

	// ---- identity (API.md §1.7) -----------------------------------------------------------------

	/**
	 * The user named by the credentials: UserName+UserPsd, UserId+UserPsd, or ThirdOrigin+ThirdId.
	 * Null when there are none; E018 when they are wrong.
	 */
	private Store.User identify(String userName, int userId, String password, String thirdOrigin, String thirdId) {
		if (!empty(password)) {
			Store.User u = !empty(userName) ? store.userByName(userName) : userId > 0 ? store.user(userId) : null;
			if (u == null || !password.equals(u.password)) {
				throw new ApiError("E018");
			}
			return u;
		}
		if (!empty(thirdOrigin) && !empty(thirdId)) {
			Store.User u = store.userByThird(thirdOrigin, thirdId);
			if (u == null) {
				throw new ApiError("E018");
			}
			return u;
		}
		return null;
	}

	private Store.User identify(JsonObject account) {
		return identify(str(account, "UserName"), (int) num(account.get("UserId")), str(account, "UserPsd"),
				str(account, "ThirdOrigin"), str(account, "ThirdId"));
	}

	/** The caller of a private Action: E010 without credentials, E018 with wrong ones. */
	private Store.User caller(Call c) {
		Store.User u = identify(c.account);
		if (u == null) {
			throw new ApiError("E010");
		}
		return u;
	}

	/** The caller of a public Action, or null when anonymous (wrong credentials count as anonymous here). */
	private Store.User anyone(Call c) {
		try {
			return identify(c.account);
		} catch (ApiError e) {
			return null;
		}
	}

	// ---- session and user -----------------------------------------------------------------------

	private JsonElement loginGetInfo(Call c) {
		Store.User u;
		if (!empty(str(c.account, "UserPsd"))) {
			u = identify(c.account);
		} else if (!empty(str(c.account, "ThirdOrigin")) && !empty(str(c.account, "ThirdId"))) {
			u = store.userByThird(str(c.account, "ThirdOrigin"), str(c.account, "ThirdId"));
			if (u == null) {
				throw new ApiError("E014");
			}
		} else {
			throw new ApiError("E010");
		}
		int cityId = (int) num(c.content);
		if (cityId != 0) {
			if (catalog.area(cityId) == null) {
				throw new ApiError("E020");
			}
			u.areaId = cityId;
		}
		return infoLogin(c, u);
	}

	private JsonElement loginFromThird(Call c, String origin) {
		JsonObject in = asObject(c.content);
		String provider = switch (origin) {
			case "1" -> "qq";
			case "2" -> "weixin";
			default -> "sina";
		};
		String thirdId = str(in, provider + "Id");
		if (empty(thirdId)) {
			throw new ApiError("E001");
		}
		String thirdName = str(in, provider + "Name");
		Store.User u = store.userByThird(origin, thirdId);
		if (u == null) {
			u = new Store.User();
			u.id = store.d.nextUserId++;
			u.nickname = firstNonEmpty(str(in, "nickname"), thirdName, "宝贝家长");
			u.portraitUrl = str(in, "portraitUrl");
			u.isFemale = num(in.get("isFemale")) == 1 ? 1 : 0;
			u.areaId = catalog.defaultAreaId;
			u.createdAt = Store.now();
			Store.setThird(u, origin, thirdId, thirdName);
			store.d.users.add(u);
		} else if (!empty(thirdName)) {
			Store.setThird(u, origin, thirdId, thirdName);
		}
		return infoLogin(c, u);
	}

	/** InfoLogin {user, ads, configs, tags, defaultBaby, area}, with the daily-login bonus. */
	private JsonElement infoLogin(Call c, Store.User u) {
		if (!Store.today().equals(u.lastLoginDay)) {
			u.lastLoginDay = Store.today();
			award(c, u, LOGIN_BONUS);
		}
		Store.Relation def = defaultRelation(u);
		return json("user", userJson(u, true), "ads", gson.toJsonTree(catalog.ads), "configs", configsJson(),
				"tags", tagsJson(u), "defaultBaby", def == null ? null : relationJson(def), "area", areaJson(areaOf(u)));
	}

	private JsonElement register(Call c) {
		JsonObject in = asObject(c.content);
		String name = trim(str(in, "name"));
		String password = str(in, "password");
		String email = trim(str(in, "email"));
		if (empty(name) || empty(password)) {
			throw new ApiError("E001");
		}
		if (store.userByName(name) != null) {
			throw new ApiError("E012");
		}
		if (!empty(email) && store.userByEmail(email) != null) {
			throw new ApiError("E013");
		}
		Store.User u = new Store.User();
		u.id = store.d.nextUserId++;
		u.name = name;
		u.password = password;
		u.nickname = firstNonEmpty(trim(str(in, "nickname")), name);
		u.email = empty(email) ? null : email;
		u.mobile = str(in, "mobile");
		u.isFemale = num(in.get("isFemale")) == 1 ? 1 : 0;
		u.areaId = catalog.defaultAreaId;
		u.createdAt = Store.now();
		store.d.users.add(u);
		return userJson(u, true);
	}

	private JsonElement getInfo(Call c) {
		Store.User u = anyone(c);
		Catalog.Area area = u == null ? catalog.area(catalog.defaultAreaId) : areaOf(u);
		return json("ads", gson.toJsonTree(catalog.ads), "configs", configsJson(), "area", areaJson(area));
	}

	private JsonElement modifyUNickname(Call c) {
		Store.User u = caller(c);
		String nickname = trim(text(c.content));
		if (empty(nickname)) {
			throw new ApiError("E001");
		}
		u.nickname = nickname;
		return null;
	}

	private JsonElement modifyUSex(Call c) {
		Store.User u = caller(c);
		long sex = num(c.content);
		if (sex != 0 && sex != 1) {
			throw new ApiError("E001");
		}
		u.isFemale = (int) sex;
		return null;
	}

	/** Public: 0 answers the caller's (or the default) city; a known id is also kept as the caller's city. */
	private JsonElement modifyUCity(Call c) {
		Store.User u = anyone(c);
		int cityId = (int) num(c.content);
		if (cityId == 0) {
			return areaJson(u == null ? catalog.area(catalog.defaultAreaId) : areaOf(u));
		}
		Catalog.Area area = catalog.area(cityId);
		if (area == null) {
			throw new ApiError("E020");
		}
		if (u != null) {
			u.areaId = cityId;
		}
		return areaJson(area);
	}

	private JsonElement bind(Call c, String origin) {
		Store.User u = caller(c);
		JsonObject in = asObject(c.content);
		String id = trim(str(in, "id"));
		if (empty(id)) {
			throw new ApiError("E001");
		}
		if (!empty(Store.thirdId(u, origin))) {
			throw new ApiError("E026");
		}
		if (store.userByThird(origin, id) != null) {
			throw new ApiError("E027");
		}
		Store.setThird(u, origin, id, str(in, "name"));
		return null;
	}

	private JsonElement unbind(Call c, String origin) {
		Store.User u = caller(c);
		if (empty(Store.thirdId(u, origin))) {
			return null;
		}
		int others = 0;
		for (String o : List.of("1", "2", "3")) {
			if (!o.equals(origin) && !empty(Store.thirdId(u, o))) {
				others++;
			}
		}
		if (others == 0 && (empty(u.name) || empty(u.password))) {
			throw new ApiError("E028");
		}
		Store.setThird(u, origin, null, null);
		return null;
	}

	private JsonElement addSuggestion(Call c) {
		Store.User u = anyone(c);
		String content = trim(text(c.content));
		if (empty(content)) {
			throw new ApiError("E001");
		}
		Store.Suggestion s = new Store.Suggestion();
		s.id = store.d.nextSuggestionId++;
		s.userId = u == null ? 0 : u.id;
		s.deviceId = str(c.account, "DeviceId");
		s.content = content;
		s.createTime = Store.now();
		store.d.suggestions.add(s);
		return null;
	}

	private void award(Call c, Store.User u, int points) {
		c.addCoins += points;
		c.addLevelScores += points;
		u.scores += points;
		u.levelScores += points;
	}

	private Catalog.Area areaOf(Store.User u) {
		Catalog.Area a = catalog.area(u.areaId);
		return a != null ? a : catalog.area(catalog.defaultAreaId);
	}

	/** The caller's relation to their default baby; repairs defaultBabyId when that baby is gone. */
	private Store.Relation defaultRelation(Store.User u) {
		Store.Relation r = store.relation(u.id, u.defaultBabyId);
		if (r == null) {
			List<Store.Relation> mine = store.relationsOfUser(u.id);
			r = mine.isEmpty() ? null : mine.get(0);
			u.defaultBabyId = r == null ? 0 : r.babyId;
		}
		return r;
	}

	// ---- babies and relations -------------------------------------------------------------------

	/** The caller's relation to the baby; E023 when the baby does not exist or is not theirs. */
	private Store.Relation memberOf(Store.User u, int babyId) {
		Store.Relation r = store.baby(babyId) == null ? null : store.relation(u.id, babyId);
		if (r == null) {
			throw new ApiError("E023");
		}
		return r;
	}

	private static boolean manages(Store.Relation r) {
		return r.isCreater == 1 || r.isParent == 1;
	}

	/** Sets the role from a Relationship's roleType/roleName; E032 when 妈妈/爸爸 is held by another member. */
	private void setRole(Store.Relation r, JsonObject in) {
		String type = trim(str(in, "roleType"));
		if (!FAMILY.contains(type)) {
			type = "其他";
		}
		boolean parent = type.equals("妈妈") || type.equals("爸爸");
		if (parent) {
			Store.Relation holder = store.holderOf(r.babyId, type);
			if (holder != null && holder.userId != r.userId) {
				throw new ApiError("E032");
			}
		}
		r.roleType = type;
		r.roleName = firstNonEmpty(trim(str(in, "roleName")), type);
		r.isParent = parent ? 1 : 0;
		r.isFamily = FAMILY.contains(type) ? 1 : 0;
	}

	private JsonElement addBaby(Call c) {
		Store.User u = caller(c);
		JsonObject in = asObject(c.content);
		JsonObject b = member(in, "baby");
		String nickname = trim(str(b, "nickname"));
		if (empty(nickname)) {
			throw new ApiError("E001");
		}
		Store.Baby baby = new Store.Baby();
		baby.id = store.d.nextBabyId;
		baby.nickname = nickname;
		baby.birthday = Store.normDate(str(b, "birthday"));
		baby.isFemale = num(b.get("isFemale")) == 1 ? 1 : 0;
		baby.creatorId = u.id;
		baby.createdAt = Store.now();
		Store.Relation r = new Store.Relation();
		r.userId = u.id;
		r.babyId = baby.id;
		r.isCreater = 1;
		setRole(r, in);
		store.d.nextBabyId++;
		store.d.babies.add(baby);
		store.d.relations.add(r);
		u.defaultBabyId = baby.id;
		return relationJson(r);
	}

	private JsonElement getBabies(Call c) {
		JsonArray list = new JsonArray();
		for (Store.Relation r : store.relationsOfUser(caller(c).id)) {
			list.add(relationJson(r));
		}
		return list;
	}

	private JsonElement setDefaultBaby(Call c) {
		Store.User u = caller(c);
		JsonObject factor = asObject(c.content);
		JsonElement page = jourPage(u, factor);
		u.defaultBabyId = (int) num(factor.get("babyId"));
		return page;
	}

	/** ModifyBNickname / ModifyBBirthday / ModifyBSex: each applies its own field only. */
	private JsonElement modifyBaby(Call c, String action) {
		Store.User u = caller(c);
		JsonObject in = asObject(c.content);
		Store.Relation r = memberOf(u, (int) num(in.get("id")));
		if (!manages(r)) {
			throw new ApiError("E033");
		}
		Store.Baby b = store.baby(r.babyId);
		switch (action) {
			case "ModifyBNickname" -> {
				String nickname = trim(str(in, "nickname"));
				if (empty(nickname)) {
					throw new ApiError("E001");
				}
				b.nickname = nickname;
			}
			case "ModifyBBirthday" -> {
				String birthday = Store.normDate(str(in, "birthday"));
				if (birthday == null) {
					throw new ApiError("E001");
				}
				b.birthday = birthday;
			}
			default -> b.isFemale = num(in.get("isFemale")) == 1 ? 1 : 0;
		}
		return null;
	}

	/** The caller changes their own role. */
	private JsonElement modifyBRelation(Call c) {
		Store.User u = caller(c);
		JsonObject in = asObject(c.content);
		setRole(memberOf(u, (int) num(member(in, "baby").get("id"))), in);
		return null;
	}

	/** A creator or parent changes another member's role. */
	private JsonElement modifyRelation(Call c) {
		Store.User u = caller(c);
		JsonObject in = asObject(c.content);
		Store.Relation mine = memberOf(u, (int) num(member(in, "baby").get("id")));
		if (!manages(mine)) {
			throw new ApiError("E033");
		}
		Store.Relation target = store.relation((int) num(member(in, "user").get("id")), mine.babyId);
		if (target == null || store.user(target.userId) == null) {
			throw new ApiError("E014");
		}
		setRole(target, in);
		return null;
	}

	private JsonElement delBaby(Call c) {
		Store.User u = caller(c);
		Store.Relation r = memberOf(u, (int) num(c.content));
		if (r.isCreater != 1) {
			throw new ApiError("E031");
		}
		if (store.countJours(r.babyId, 0) > 0) {
			throw new ApiError("E030");
		}
		store.deleteBaby(store.baby(r.babyId));
		return null;
	}

	private JsonElement getBabyFriends(Call c) {
		Store.Relation mine = memberOf(caller(c), (int) num(c.content));
		List<Store.Relation> members = store.relationsOfBaby(mine.babyId);
		members.sort(Comparator.comparingInt((Store.Relation r) -> -r.isCreater).thenComparingInt(r -> r.userId));
		JsonArray list = new JsonArray();
		for (Store.Relation r : members) {
			list.add(relationJson(r));
		}
		return list;
	}

	/** The baby's current code, or a new one valid for INVITE_DAYS days. */
	private JsonElement getInvitation(Call c) {
		Store.User u = caller(c);
		Store.Relation r = memberOf(u, (int) num(c.content));
		if (!manages(r)) {
			throw new ApiError("E033");
		}
		Store.Invite current = Store.find(store.d.invites, i -> i.babyId == r.babyId && valid(i));
		if (current != null) {
			return new JsonPrimitive(current.code);
		}
		Store.Invite i = new Store.Invite();
		do {
			i.code = newCode();
		} while (store.invite(i.code) != null);
		i.babyId = r.babyId;
		i.inviterId = u.id;
		i.createTime = Store.now();
		i.invalidFrom = LocalDateTime.now().plusDays(INVITE_DAYS).format(Store.DATE_TIME);
		store.d.invites.add(i);
		return new JsonPrimitive(i.code);
	}

	private String newCode() {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < 6; k++) {
			sb.append(letters.charAt(random.nextInt(letters.length())));
		}
		return sb.toString();
	}

	private static boolean valid(Store.Invite i) {
		return i.isInvalid == 1 && Store.now().compareTo(i.invalidFrom) < 0;
	}

	/** Redeems a code: the caller may then join the baby with SetRelationship. Answers the baby. */
	private JsonElement addBabyFriend(Call c) {
		Store.User u = caller(c);
		Store.Invite i = store.invite(trim(text(c.content)));
		if (i == null || !valid(i) || store.baby(i.babyId) == null) {
			throw new ApiError("E015");
		}
		store.d.pendings.removeIf(p -> p.userId == u.id && p.babyId == i.babyId);
		Store.Pending p = new Store.Pending();
		p.userId = u.id;
		p.babyId = i.babyId;
		store.d.pendings.add(p);
		return babyJson(store.baby(i.babyId));
	}

	/** Joins a baby whose code the caller redeemed (or changes the role of a member); makes it the default baby. */
	private JsonElement setRelationship(Call c) {
		Store.User u = caller(c);
		JsonObject in = asObject(c.content);
		int babyId = (int) num(member(in, "baby").get("id"));
		if (store.baby(babyId) == null) {
			throw new ApiError("E023");
		}
		Store.Relation r = store.relation(u.id, babyId);
		if (r == null) {
			if (Store.find(store.d.pendings, p -> p.userId == u.id && p.babyId == babyId) == null) {
				throw new ApiError("E015");
			}
			r = new Store.Relation();
			r.userId = u.id;
			r.babyId = babyId;
			setRole(r, in);
			store.d.relations.add(r);
		} else {
			setRole(r, in);
		}
		store.d.pendings.removeIf(p -> p.userId == u.id && p.babyId == babyId);
		u.defaultBabyId = babyId;
		return null;
	}

	// ---- journals -------------------------------------------------------------------------------

	/** Visibility: the author always; -1 the author only; -2 the parents; 0 every member. */
	private boolean canSee(Store.Jour j, Store.User viewer) {
		if (j.userId == viewer.id) {
			return true;
		}
		Store.Relation r = store.relation(viewer.id, j.babyId);
		if (r == null) {
			return false;
		}
		return switch (j.visibleRange) {
			case -1 -> false;
			case -2 -> r.isParent == 1;
			default -> true;
		};
	}

	/** Picture journals are listed only once they have a photo (the client's lists read photo[0]). */
	private boolean listable(Store.Jour j) {
		return !(j.type == 2 || j.type == 5 || j.type == 6) || !store.photosOf(j.id).isEmpty();
	}

	private Store.Jour visibleJour(Store.User u, long id) {
		Store.Jour j = store.jour(id);
		if (j == null || !canSee(j, u)) {
			throw new ApiError("E024");
		}
		return j;
	}

	private Store.Jour ownJour(Store.User u, long id) {
		Store.Jour j = store.jour(id);
		if (j == null || j.userId != u.id) {
			throw new ApiError("E024");
		}
		return j;
	}

	/** The baby's journals the viewer may see, that match the SearchFactor, newest first. */
	private List<Store.Jour> findJours(Store.User u, JsonObject factor, boolean listableOnly) {
		Store.Relation r = memberOf(u, (int) num(factor.get("babyId")));
		List<Store.Jour> list = new ArrayList<>();
		for (Store.Jour j : store.joursOfBaby(r.babyId)) {
			if (canSee(j, u) && (!listableOnly || listable(j)) && matches(j, factor)) {
				list.add(j);
			}
		}
		list.sort(Comparator.comparing((Store.Jour j) -> j.jourWhen).thenComparingLong(j -> j.id).reversed());
		return list;
	}

	/** SearchFactor filters: time {type 0 year+month, 1 day, 2 year}, tagId, word, fromDate/toDate (inclusive). */
	private static boolean matches(Store.Jour j, JsonObject f) {
		String day = j.jourWhen.substring(0, 10);
		LocalDate date = LocalDate.parse(day);
		JsonObject time = member(f, "time");
		int year = (int) num(time.get("year"));
		if (year > 0) {
			int type = (int) num(time.get("type"));
			int month = (int) num(time.get("month"));
			int dayOfMonth = (int) num(time.get("day"));
			if (date.getYear() != year
					|| (type != 2 && date.getMonthValue() != month)
					|| (type == 1 && date.getDayOfMonth() != dayOfMonth)) {
				return false;
			}
		}
		long tagId = num(f.get("tagId"));
		if (tagId > 0 && j.tagId != tagId) {
			return false;
		}
		String word = trim(str(f, "word"));
		if (!empty(word) && (j.textDesp == null || !lower(j.textDesp).contains(lower(word)))) {
			return false;
		}
		String from = Store.normDate(str(f, "fromDate"));
		String to = Store.normDate(str(f, "toDate"));
		return (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
	}

	private JsonElement jourPage(Store.User u, JsonObject factor) {
		return page(findJours(u, factor, true), factor.get("page"), this::jourJson);
	}

	private JsonElement addJour(Call c) {
		Store.User u = caller(c);
		JsonObject in = asObject(c.content);
		Store.Relation r = memberOf(u, (int) num(member(in, "baby").get("id")));
		int type = (int) num(in.get("type"));
		if (type < 1 || type > 6) {
			throw new ApiError("E001");
		}
		Store.Jour j = new Store.Jour();
		j.id = store.d.nextJourId++;
		j.babyId = r.babyId;
		j.userId = u.id;
		j.type = type;
		j.textDesp = str(in, "textDesp");
		j.jourWhen = firstNonEmpty(Store.normDateTime(str(in, "jourWhen")), Store.now());
		j.createTime = Store.now();
		j.visibleRange = range(in);
		j.tagId = tagId(u, in.get("tag"));
		j.mediaDuration = (int) num(in.get("media_duration"));
		store.d.jours.add(j);
		award(c, u, JOUR_BONUS);
		return new JsonPrimitive(j.id);
	}

	private static int range(JsonObject in) {
		int range = (int) num(in.get("visibleRange"));
		return range == -1 || range == -2 ? range : 0;
	}

	/** A journal's tag: a system tag or one of the caller's own tags; a tag without an id is none (API.md #33). */
	private int tagId(Store.User u, JsonElement tagElement) {
		if (tagElement == null || !tagElement.isJsonObject()) {
			return 0;
		}
		JsonObject tag = tagElement.getAsJsonObject();
		int id = (int) num(tag.get("id"));
		if (id > 0) {
			Store.Tag own = store.userTag(id);
			return catalog.tag(id) != null || (own != null && own.userId == u.id) ? id : 0;
		}
		return 0;
	}

	private JsonElement updateJour(Call c) {
		Store.User u = caller(c);
		JsonObject in = asObject(c.content);
		Store.Jour j = ownJour(u, num(in.get("id")));
		int type = (int) num(in.get("type"));
		if (j.type != 6 && type >= 1 && type <= 5) {
			j.type = type;
		}
		j.textDesp = str(in, "textDesp");
		j.jourWhen = firstNonEmpty(Store.normDateTime(str(in, "jourWhen")), j.jourWhen);
		j.visibleRange = range(in);
		j.tagId = tagId(u, in.get("tag"));
		if (j.type == 3 || j.type == 4 || j.type == 5) {
			j.mediaDuration = (int) num(in.get("media_duration"));
		} else {
			j.mediaUrl = null;
			j.mediaPreview = null;
			j.mediaDuration = 0;
		}
		if (j.type == 1 || j.type == 3 || j.type == 4) {
			store.d.photos.removeIf(p -> p.jourId == j.id);
		} else if (in.has("photo") && in.get("photo").isJsonArray()) {
			List<Long> kept = new ArrayList<>();
			for (JsonElement p : in.getAsJsonArray("photo")) {
				if (p.isJsonObject()) {
					kept.add(num(p.getAsJsonObject().get("id")));
				}
			}
			store.d.photos.removeIf(p -> p.jourId == j.id && !kept.contains(p.id));
		}
		return null;
	}

	private JsonElement delJour(Call c) {
		Store.User u = caller(c);
		store.deleteJour(ownJour(u, num(c.content)));
		return null;
	}

	private JsonElement addJPraise(Call c) {
		Store.User u = caller(c);
		Store.Jour j = visibleJour(u, num(c.content));
		if (Store.find(store.praisesOf(j.id), p -> p.userId == u.id) != null) {
			throw new ApiError("E025");
		}
		Store.Praise p = new Store.Praise();
		p.jourId = j.id;
		p.userId = u.id;
		p.createTime = Store.now();
		store.d.praises.add(p);
		award(c, u, PRAISE_BONUS);
		return null;
	}

	private JsonElement addJComment(Call c) {
		Store.User u = caller(c);
		JsonObject in = asObject(c.content);
		Store.Jour j = visibleJour(u, num(member(in, "jour").get("id")));
		String content = trim(str(in, "content"));
		if (empty(content)) {
			throw new ApiError("E001");
		}
		Store.Comment cm = new Store.Comment();
		cm.id = store.d.nextCommentId++;
		cm.jourId = j.id;
		cm.userId = u.id;
		cm.isText = 1;
		cm.content = content;
		cm.createTime = Store.now();
		store.d.comments.add(cm);
		return null;
	}

	/** CommentPraise {clist, plist}, oldest first. */
	private JsonElement getCommentPraises(Call c) {
		Store.Jour j = visibleJour(caller(c), num(c.content));
		JsonArray clist = new JsonArray();
		for (Store.Comment cm : store.commentsOf(j.id)) {
			clist.add(json("id", cm.id, "user", memberJson(cm.userId), "content", cm.content, "isText", cm.isText,
					"audioUrl", cm.audioUrl, "createTime", cm.createTime));
		}
		JsonArray plist = new JsonArray();
		for (Store.Praise p : store.praisesOf(j.id)) {
			plist.add(json("user", memberJson(p.userId), "createTime", p.createTime));
		}
		return json("clist", clist, "plist", plist);
	}

	/** Photos of the matching journals, flat and newest first. */
	private JsonElement searchPics(Call c) {
		JsonArray list = new JsonArray();
		for (Store.Jour j : findJours(caller(c), asObject(c.content), false)) {
			List<Store.Photo> photos = store.photosOf(j.id);
			for (int k = photos.size() - 1; k >= 0; k--) {
				list.add(photoJson(photos.get(k)));
			}
		}
		return list;
	}

	/** [{type:0, year, month, day:0, count}] for the months that have photos, newest first (the factor's filters apply). */
	private JsonElement getPicMonths(Call c) {
		Map<String, Integer> months = new LinkedHashMap<>();
		for (Store.Jour j : findJours(caller(c), asObject(c.content), false)) {
			int n = store.photosOf(j.id).size();
			if (n > 0) {
				months.merge(j.jourWhen.substring(0, 7), n, Integer::sum);
			}
		}
		return monthsJson(months);
	}

	/**
	 * SearchFactorList {tags:[TagSum], times:[PhotoTime]} of the baby's visible journals that match the factor
	 * (JourSearchActivity asks again for the tags of a date range); GetJourTags fills tags only.
	 */
	private JsonElement jourSearchFactor(Call c, boolean withTimes) {
		Map<Integer, Integer> tagCounts = new LinkedHashMap<>();
		Map<String, Integer> months = new LinkedHashMap<>();
		for (Store.Jour j : findJours(caller(c), asObject(c.content), true)) {
			if (j.tagId > 0) {
				tagCounts.merge(j.tagId, 1, Integer::sum);
			}
			months.merge(j.jourWhen.substring(0, 7), 1, Integer::sum);
		}
		List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(tagCounts.entrySet());
		entries.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey() - b.getKey() : b.getValue() - a.getValue());
		JsonArray tags = new JsonArray();
		for (Map.Entry<Integer, Integer> e : entries) {
			JsonObject tag = tagJson(e.getKey());
			if (tag != null) {
				tag.addProperty("sum", e.getValue());
				tags.add(tag);
			}
		}
		return json("tags", tags, "times", withTimes ? monthsJson(months) : new JsonArray());
	}

	private static JsonArray monthsJson(Map<String, Integer> months) {
		List<String> keys = new ArrayList<>(months.keySet());
		keys.sort(Comparator.reverseOrder());
		JsonArray list = new JsonArray();
		for (String ym : keys) {
			list.add(json("type", 0, "year", Integer.parseInt(ym.substring(0, 4)), "month", Integer.parseInt(ym.substring(5, 7)),
					"day", 0, "count", months.get(ym)));
		}
		return list;
	}

	// ---- uploads --------------------------------------------------------------------------------

	/** Journal media without usefor: an image becomes a photo, an audio file or a video the journal's media. */
	private String uploadJourMedia(Store.User u, Map<String, String> f, String ext, byte[] bytes) {
		Store.Jour j = ownJour(u, num(f.get("jourId")));
		if (AUDIO.contains(ext) || VIDEO.contains(ext)) {
			j.mediaUrl = save(AUDIO.contains(ext) ? "audio" : "video", ext, bytes);
			return j.mediaUrl;
		}
		return addPhoto(j, u, firstNonEmpty(Store.normDate(f.get("when")), j.jourWhen.substring(0, 10)), ext, bytes);
	}

	private String uploadVoiceComment(Store.User u, Map<String, String> f, String ext, byte[] bytes) {
		Store.Jour j = visibleJour(u, num(f.get("jourId")));
		Store.Comment cm = new Store.Comment();
		cm.id = store.d.nextCommentId++;
		cm.jourId = j.id;
		cm.userId = u.id;
		cm.isText = 0;
		cm.audioUrl = save("audio", ext, bytes);
		cm.createTime = Store.now();
		store.d.comments.add(cm);
		return cm.audioUrl;
	}

	/** usefor 4: the video (video base) or its thumbnail (photo base), in either order. */
	private String uploadVideo(Store.User u, Map<String, String> f, String ext, byte[] bytes) {
		Store.Jour j = ownJour(u, num(f.get("jourId")));
		if (IMAGE.contains(ext)) {
			j.mediaPreview = save("photo", ext, bytes);
			return j.mediaPreview;
		}
		j.mediaUrl = save("video", ext, bytes);
		return j.mediaUrl;
	}

	/** usefor 5: imported photos go to the uploader's type-6 journal of that baby and day, made on first use. */
	private String uploadImport(Store.User u, Map<String, String> f, String ext, byte[] bytes) {
		Store.Relation r = memberOf(u, (int) num(f.get("BId")));
		String day = firstNonEmpty(Store.normDate(f.get("when")), Store.today());
		Store.Jour target = null;
		for (Store.Jour j : store.joursOfBaby(r.babyId)) {
			if (j.userId == u.id && j.type == 6 && j.jourWhen.startsWith(day)) {
				target = j;
			}
		}
		if (target == null) {
			target = new Store.Jour();
			target.id = store.d.nextJourId++;
			target.babyId = r.babyId;
			target.userId = u.id;
			target.type = 6;
			target.jourWhen = day + " 00:00:00";
			target.createTime = Store.now();
			store.d.jours.add(target);
		}
		return addPhoto(target, u, day, ext, bytes);
	}

	private String addPhoto(Store.Jour j, Store.User u, String day, String ext, byte[] bytes) {
		Store.Photo p = new Store.Photo();
		p.url = save("photo", ext, bytes);
		p.id = store.d.nextPhotoId++;
		p.jourId = j.id;
		p.babyId = j.babyId;
		p.userId = u.id;
		p.photoWhen = day;
		p.uploadTime = Store.now();
		store.d.photos.add(p);
		return p.url;
	}

	/** Stores an uploaded file under mediaDir/kind/yyyyMM/ and answers its path relative to the kind's base URL. */
	private String save(String kind, String ext, byte[] bytes) {
		String month = LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMM"));
		byte[] name = new byte[8];
		random.nextBytes(name);
		String path = month + "/" + HexFormat.of().formatHex(name) + "." + (ext.isEmpty() ? "bin" : ext);
		File file = new File(new File(mediaDir, kind), path);
		try {
			Files.createDirectories(file.getParentFile().toPath());
			Files.write(file.toPath(), bytes);
		} catch (IOException e) {
			throw new ApiError("E999");
		}
		return path;
	}

	private static String extension(String fileName) {
		String ext = lower(fileName.substring(fileName.lastIndexOf('.') + 1));
		return ext.matches("[a-z0-9]{1,5}") && fileName.contains(".") ? ext : "";
	}

	// ---- tags, vaccines, favourites -------------------------------------------------------------

	/** System tags, then the user's own (anonymous: system tags only). */
	private JsonElement tagsJson(Store.User u) {
		JsonArray list = new JsonArray();
		for (Catalog.Tag t : catalog.tags) {
			list.add(json("id", t.id, "name", t.name, "fId", t.fId, "userId", t.userId));
		}
		for (Store.Tag t : store.d.tags) {
			if (u != null && t.userId == u.id) {
				list.add(json("id", t.id, "name", t.name, "fId", t.fId, "userId", t.userId));
			}
		}
		return list;
	}

	private JsonObject tagJson(int id) {
		Catalog.Tag t = catalog.tag(id);
		if (t != null) {
			return json("id", t.id, "name", t.name, "fId", t.fId, "userId", t.userId);
		}
		Store.Tag own = store.userTag(id);
		return own == null ? null : json("id", own.id, "name", own.name, "fId", own.fId, "userId", own.userId);
	}

	private Store.Tag ownTag(Store.User u, String name) {
		return Store.find(store.d.tags, t -> t.userId == u.id && t.name.equals(name));
	}

	private JsonElement addTag(Call c) {
		Store.User u = caller(c);
		String name = trim(str(asObject(c.content), "name"));
		if (empty(name)) {
			throw new ApiError("E001");
		}
		Store.Tag existing = ownTag(u, name);
		if (existing != null) {
			return new JsonPrimitive(existing.id);
		}
		Store.Tag t = new Store.Tag();
		t.id = store.d.nextTagId++;
		t.name = name;
		t.userId = u.id;
		store.d.tags.add(t);
		return new JsonPrimitive(t.id);
	}

	/** The whole catalogue by suitableMonth, each with this baby's record or none. */
	private JsonElement getVaccineRecords(Call c) {
		Store.Relation r = memberOf(caller(c), (int) num(c.content));
		List<Catalog.Vaccine> vaccines = new ArrayList<>(catalog.vaccines);
		vaccines.sort(Comparator.comparingInt((Catalog.Vaccine v) -> v.suitableMonth).thenComparingInt(v -> v.id));
		JsonArray list = new JsonArray();
		for (Catalog.Vaccine v : vaccines) {
			JsonObject o = gson.toJsonTree(v).getAsJsonObject();
			Store.VaccineRecord rec = vaccineRecord(r.babyId, v.id);
			if (rec != null) {
				o.add("record", json("babyId", rec.babyId, "vaccineId", rec.vaccineId, "vaccineWhen", rec.vaccineWhen));
			}
			list.add(o);
		}
		return list;
	}

	private Store.VaccineRecord vaccineRecord(int babyId, int vaccineId) {
		return Store.find(store.d.vaccineRecords, v -> v.babyId == babyId && v.vaccineId == vaccineId);
	}

	/** AddVaccin {id (a 0/1 flag, ignored), babyId, vaccineId, vaccineWhen}: one record per baby and vaccine. */
	private JsonElement updateVaccineRecord(Call c) {
		Store.User u = caller(c);
		JsonObject in = asObject(c.content);
		Store.Relation r = memberOf(u, (int) num(in.get("babyId")));
		int vaccineId = (int) num(in.get("vaccineId"));
		String when = Store.normDate(str(in, "vaccineWhen"));
		if (catalog.vaccine(vaccineId) == null || when == null) {
			throw new ApiError("E001");
		}
		Store.VaccineRecord rec = vaccineRecord(r.babyId, vaccineId);
		if (rec == null) {
			rec = new Store.VaccineRecord();
			rec.babyId = r.babyId;
			rec.vaccineId = vaccineId;
			store.d.vaccineRecords.add(rec);
		}
		rec.vaccineWhen = when;
		return null;
	}

	/** The favourite's CollectList entry {contentId, sortId, title, picUrl, detailUrl}, or null when its target is gone. */
	private JsonObject favorJson(int sortId, String contentId) {
		int id = (int) num(contentId);
		return switch (sortId) {
			case 1 -> {
				Catalog.Article a = catalog.article(id);
				yield a == null ? null : json("contentId", contentId, "sortId", sortId, "title", a.title, "detailUrl", a.detailUrl);
			}
			case 2 -> {
				Catalog.Food f = catalog.food(id);
				yield f == null ? null : json("contentId", contentId, "sortId", sortId, "title", f.title, "picUrl", f.picUrl,
						"detailUrl", f.detailUrl);
			}
			case 3 -> {
				Catalog.Album a = catalog.album(id);
				yield a == null ? null : json("contentId", contentId, "sortId", sortId, "title", a.title, "picUrl", a.coverUrl);
			}
			case 4 -> {
				Catalog.BabyNews n = catalog.babyNews(id);
				yield n == null ? null : json("contentId", contentId, "sortId", sortId, "title", n.title, "picUrl", n.picUrl,
						"detailUrl", n.detailUrl);
			}
			default -> null;
		};
	}

	private JsonElement addFavor(Call c) {
		Store.User u = caller(c);
		JsonObject in = asObject(c.content);
		int sortId = (int) num(in.get("sortId"));
		String contentId = String.valueOf(num(in.get("contentId")));
		if (favorJson(sortId, contentId) == null) {
			throw new ApiError("E024");
		}
		if (Store.find(store.d.favors, f -> f.userId == u.id && f.sortId == sortId && f.contentId.equals(contentId)) != null) {
			throw new ApiError("E029");
		}
		Store.Favor f = new Store.Favor();
		f.userId = u.id;
		f.sortId = sortId;
		f.contentId = contentId;
		f.createTime = Store.now();
		store.d.favors.add(f);
		return null;
	}

	/** GetCollectList {babyId (ignored: favourites are per user), sortId (0 = all), page}, newest first. */
	private JsonElement getUserFavors(Call c) {
		Store.User u = caller(c);
		JsonObject in = asObject(c.content);
		int sortId = (int) num(in.get("sortId"));
		List<JsonObject> items = new ArrayList<>();
		for (int k = store.d.favors.size() - 1; k >= 0; k--) {
			Store.Favor f = store.d.favors.get(k);
			JsonObject item = f.userId == u.id && (sortId == 0 || f.sortId == sortId) ? favorJson(f.sortId, f.contentId) : null;
			if (item != null) {
				items.add(item);
			}
		}
		return page(items, in.get("page"), item -> item);
	}

	// ---- catalogue ------------------------------------------------------------------------------

	private JsonElement getTopLines() {
		List<Catalog.BabyNews> news = newestNews();
		JsonArray list = new JsonArray();
		int headlines = 0;
		List<Integer> sortsDone = new ArrayList<>();
		for (Catalog.BabyNews n : news) {
			if (n.sortId == 70 && headlines < 4) {
				headlines++;
				list.add(babyNewsJson(n));
			} else if (n.sortId != 70 && !sortsDone.contains(n.sortId)) {
				sortsDone.add(n.sortId);
				list.add(babyNewsJson(n));
			}
		}
		return json("dateStr", Store.today(), "newslist", list, "albumlist", recommendedAlbums(4));
	}

	/** SearchNewsFactor {fromDate, toDate, sortId, isRecommend}: articles dated in (fromDate, toDate], grouped by date. */
	private JsonElement getBabyNews(Call c) {
		JsonObject in = asObject(c.content);
		String from = Store.normDate(str(in, "fromDate"));
		String to = firstNonEmpty(Store.normDate(str(in, "toDate")), Store.today());
		int sortId = (int) num(in.get("sortId"));
		boolean recommended = "1".equals(trim(str(in, "isRecommend")));
		Map<String, JsonArray> byDate = new LinkedHashMap<>();
		for (Catalog.BabyNews n : newestNews()) {
			String day = newsDate(n);
			if ((from == null || day.compareTo(from) > 0) && day.compareTo(to) <= 0
					&& (sortId == 0 || n.sortId == sortId) && (!recommended || n.isRecommend == 1)) {
				byDate.computeIfAbsent(day, k -> new JsonArray()).add(babyNewsJson(n));
			}
		}
		JsonArray list = new JsonArray();
		byDate.forEach((day, articles) -> list.add(json("dateStr", day, "list", articles)));
		return json("list", list);
	}

	private List<Catalog.BabyNews> newestNews() {
		List<Catalog.BabyNews> news = new ArrayList<>(catalog.babyNews);
		news.sort(Comparator.comparingInt((Catalog.BabyNews n) -> n.daysAgo).thenComparingInt(n -> -n.id));
		return news;
	}

	private static String newsDate(Catalog.BabyNews n) {
		return LocalDate.now().minusDays(n.daysAgo).format(Store.DATE);
	}

	private static JsonObject babyNewsJson(Catalog.BabyNews n) {
		return json("id", n.id, "sortId", n.sortId, "title", n.title, "watchNum", n.watchNum, "articleWhen", newsDate(n),
				"picUrl", n.picUrl, "detailUrl", n.detailUrl, "isRecommend", n.isRecommend);
	}

	private JsonElement recommendedAlbums(int max) {
		JsonArray list = new JsonArray();
		for (Catalog.Album a : catalog.albums) {
			if (a.isRecommend == 1 && list.size() < max) {
				list.add(albumJson(a, false));
			}
		}
		return list;
	}

	/** SearchAlbumFactor {sortId, ageId ("0" = any), page}. */
	private JsonElement getAlbums(Call c) {
		JsonObject in = asObject(c.content);
		int sortId = (int) num(in.get("sortId"));
		int ageId = (int) num(in.get("ageId"));
		List<Catalog.Album> list = new ArrayList<>();
		for (Catalog.Album a : catalog.albums) {
			if ((sortId == 0 || a.sortId == sortId) && (ageId == 0 || a.ageId == 0 || a.ageId == ageId)) {
				list.add(a);
			}
		}
		return page(list, in.get("page"), a -> albumJson(a, false));
	}

	private Catalog.Album album(Call c) {
		Catalog.Album a = catalog.album((int) num(c.content));
		if (a == null) {
			throw new ApiError("E024");
		}
		return a;
	}

	private JsonObject albumJson(Catalog.Album a, boolean withSongs) {
		JsonObject o = json("id", a.id, "sortId", a.sortId, "ageId", a.ageId, "title", a.title, "coverUrl", a.coverUrl);
		if (withSongs) {
			o.add("songlist", songsJson(a));
		}
		return o;
	}

	private JsonArray songsJson(Catalog.Album a) {
		JsonArray list = new JsonArray();
		for (Catalog.Song s : catalog.songsOf(a.id)) {
			list.add(json("id", s.id, "title", s.title, "coverUrl", s.coverUrl, "duration", s.duration, "songUrl", s.songUrl));
		}
		return list;
	}

	/** SearchFoodFactor {word (title or alias) | sortId, page}. */
	private JsonElement getFoods(Call c) {
		JsonObject in = asObject(c.content);
		String word = lower(trim(str(in, "word")));
		int sortId = (int) num(in.get("sortId"));
		List<Catalog.Food> list = new ArrayList<>();
		for (Catalog.Food f : catalog.foods) {
			boolean hit = !empty(word)
					? lower(f.title).contains(word) || lower(f.alias).contains(word)
					: sortId == 0 || f.sortId == sortId;
			if (hit) {
				list.add(f);
			}
		}
		return page(list, in.get("page"), gson::toJsonTree);
	}

	/** SearchArticleFactor {sortId, ageId, page}. */
	private JsonElement getArticles(Call c) {
		JsonObject in = asObject(c.content);
		int sortId = (int) num(in.get("sortId"));
		String ageId = String.valueOf(num(in.get("ageId")));
		List<Catalog.Article> list = new ArrayList<>();
		for (Catalog.Article a : catalog.articles) {
			if ((sortId == 0 || a.sortId == sortId) && (ageId.equals("0") || List.of(a.ageIds.split(",")).contains(ageId))) {
				list.add(a);
			}
		}
		return page(list, in.get("page"), Actions::articleJson);
	}

	/** SearchKnowledgeFactor {word, page}: articles whose title or keywords contain the word. */
	private JsonElement searchKnowledge(Call c) {
		JsonObject in = asObject(c.content);
		String word = lower(trim(str(in, "word")));
		List<Catalog.Article> list = new ArrayList<>();
		for (Catalog.Article a : catalog.articles) {
			if (lower(a.title).contains(word) || lower(a.keyWord).contains(word)) {
				list.add(a);
			}
		}
		return page(list, in.get("page"), Actions::articleJson);
	}

	private static JsonElement articleJson(Catalog.Article a) {
		return json("id", a.id, "sortId", a.sortId, "title", a.title, "keyWord", a.keyWord, "detailUrl", a.detailUrl);
	}

	private JsonElement configsJson() {
		JsonArray list = new JsonArray();
		for (Catalog.ConfigRow row : catalog.configs) {
			list.add(json("keyName", row.keyName, "keyValue", baseUrl + row.path));
		}
		return list;
	}

	private JsonElement areaJson(Catalog.Area a) {
		return gson.toJsonTree(a);
	}

	// ---- entity output --------------------------------------------------------------------------

	/** The full user; self adds the password (the client keeps it as its credentials). */
	private JsonObject userJson(Store.User u, boolean self) {
		defaultRelation(u);
		JsonObject o = json("id", u.id, "name", u.name, "nickname", u.nickname, "email", u.email, "mobile", u.mobile,
				"portraitUrl", u.portraitUrl, "isFemale", u.isFemale, "area", areaJson(areaOf(u)),
				"scores", u.scores, "level", 1 + u.levelScores / SCORES_PER_LEVEL, "jourNum", store.countJours(0, u.id),
				"defaultBabyId", u.defaultBabyId, "qqId", u.qqId, "qqName", u.qqName, "weixinId", u.weixinId,
				"weixinName", u.weixinName, "sinaId", u.sinaId, "sinaName", u.sinaName);
		if (self) {
			o.addProperty("password", u.password);
		}
		return o;
	}

	/** Another user as shown in lists: {id, nickname, portraitUrl, isFemale}. */
	private JsonObject memberJson(int userId) {
		Store.User u = store.user(userId);
		return u == null ? json("id", userId) : json("id", u.id, "nickname", u.nickname, "portraitUrl", u.portraitUrl, "isFemale", u.isFemale);
	}

	/** The full baby, with recordNum and the 妈妈/爸爸 members (maId, paId and their portraits). */
	private JsonObject babyJson(Store.Baby b) {
		JsonObject o = json("id", b.id, "nickname", b.nickname, "portraitUrl", b.portraitUrl, "birthday", b.birthday,
				"isFemale", b.isFemale, "recordNum", store.countJours(b.id, 0));
		Store.Relation ma = store.holderOf(b.id, "妈妈");
		Store.Relation pa = store.holderOf(b.id, "爸爸");
		if (ma != null) {
			o.addProperty("maId", String.valueOf(ma.userId));
			o.addProperty("maPortraitUrl", store.user(ma.userId).portraitUrl);
		}
		if (pa != null) {
			o.addProperty("paId", String.valueOf(pa.userId));
			o.addProperty("paPortraitUrl", store.user(pa.userId).portraitUrl);
		}
		return o;
	}

	private JsonObject relationJson(Store.Relation r) {
		return json("user", memberJson(r.userId), "baby", babyJson(store.baby(r.babyId)), "roleType", r.roleType,
				"roleName", r.roleName, "isCreater", r.isCreater, "isFamily", r.isFamily, "isParent", r.isParent);
	}

	private JsonObject jourJson(Store.Jour j) {
		JsonArray photos = new JsonArray();
		for (Store.Photo p : store.photosOf(j.id)) {
			photos.add(photoJson(p));
		}
		Store.Baby b = store.baby(j.babyId);
		return json("id", j.id, "type", j.type, "textDesp", j.textDesp, "jourWhen", j.jourWhen, "createTime", j.createTime,
				"visibleRange", j.visibleRange, "user", memberJson(j.userId),
				"baby", b == null ? json("id", j.babyId) : json("id", b.id, "nickname", b.nickname, "birthday", b.birthday),
				"tag", j.tagId > 0 ? tagJson(j.tagId) : null, "photo", photos, "mediaUrl", j.mediaUrl,
				"media_duration", j.mediaDuration, "media_preview", j.mediaPreview,
				"commentNum", store.commentsOf(j.id).size(), "praiseNum", store.praisesOf(j.id).size());
	}

	/** A photo; one stored size serves as small, medium and original. */
	private static JsonObject photoJson(Store.Photo p) {
		return json("id", p.id, "sUrl", p.url, "mUrl", p.url, "oUrl", p.url, "photoWhen", p.photoWhen, "uploadTime", p.uploadTime);
	}

	/** {list, page {pageNum (1-based, echoed), pageSize (default 10), totalCount, totalPageCount}}. */
	private static <T> JsonObject page(List<T> all, JsonElement pageIn, Function<T, JsonElement> toJson) {
		JsonObject p = pageIn != null && pageIn.isJsonObject() ? pageIn.getAsJsonObject() : new JsonObject();
		int pageNum = Math.max(1, (int) num(p.get("pageNum")));
		int pageSize = (int) num(p.get("pageSize"));
		if (pageSize < 1) {
			pageSize = 10;
		}
		int total = all.size();
		JsonArray list = new JsonArray();
		for (int k = (pageNum - 1) * pageSize; k < Math.min(total, pageNum * pageSize); k++) {
			list.add(toJson.apply(all.get(k)));
		}
		return json("list", list, "page", json("pageNum", pageNum, "pageSize", pageSize, "totalCount", total,
				"totalPageCount", (total + pageSize - 1) / pageSize));
	}

	private String envelope(String result, String action, int addCoins, int addLevelScores, JsonElement content) {
		JsonObject o = new JsonObject();
		o.add("Account", json("Version", "1.0", "Result", result, "Action", action, "AddCoins", addCoins,
				"AddLevelScores", addLevelScores));
		o.add("Content", content == null ? new JsonPrimitive("") : content);
		return gson.toJson(o);
	}

	// ---- small helpers --------------------------------------------------------------------------

	/** A JSON object from name/value pairs; null values are left out (as the client's Gson does). */
	private static JsonObject json(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < pairs.length; k += 2) {
			String name = (String) pairs[k];
			Object value = pairs[k + 1];
			if (value instanceof JsonElement e) {
				o.add(name, e);
			} else if (value instanceof Number n) {
				o.addProperty(name, n);
			} else if (value != null) {
				o.addProperty(name, value.toString());
			}
		}
		return o;
	}

	private static JsonObject asObject(JsonElement e) {
		if (e == null || !e.isJsonObject()) {
			throw new ApiError("E001");
		}
		return e.getAsJsonObject();
	}

	/** A nested object (e.g. Relationship.baby), or an empty one when absent. */
	private static JsonObject member(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	private static String str(JsonObject o, String name) {
		return text(o.get(name));
	}

	/** A string or number as text; null for anything else. */
	private static String text(JsonElement e) {
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}

	/** A number sent as a JSON number or as a numeric string; 0 when absent or empty; E001 when not a number. */
	private static long num(JsonElement e) {
		return num(text(e));
	}

	private static long num(String s) {
		if (s == null || s.isBlank()) {
			return 0;
		}
		try {
			return new BigDecimal(s.trim()).longValue();
		} catch (NumberFormatException e) {
			throw new ApiError("E001");
		}
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	private static String lower(String s) {
		return s == null ? "" : s.toLowerCase(Locale.ROOT);
	}

	private static String firstNonEmpty(String... values) {
		for (String v : values) {
			if (!empty(v)) {
				return v;
			}
		}
		return null;
	}

	private static <T> List<T> first(List<T> list, int max) {
		return list.size() > max ? list.subList(0, max) : list;
	}
}
