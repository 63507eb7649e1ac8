// Stand-in for the qbaby app's backend server, which can't be had.
// Catalog: the read-only content (ads, configs, cities with weather, system tags, news, articles, foods,
// songs, vaccines, hot words), loaded from data.json next to this file.
package server;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

final class Catalog {

	/** type 0 splash (picture under the photo base), 1 carousel picture (under the sys base), 2 text ticker. */
	static final class Ad {
		int id;
		String name;
		String url;
		String picUrl;
		int type;
		int position;
	}

	/** One row of the client's Config table; keyValue = the server's base URL + path. The order is the client's index. */
	static final class ConfigRow {
		String keyName;
		String path;
	}

	static final class Area {
		int id;
		String name;
		String fName;
		int isMuni;
		String dWeather, nWeather, dTWeather, nTWeather, dTemp, nTemp, dWindDir, nWindDir, dWindP, nWindP;
	}

	static final class Tag {
		int id;
		String name;
		int fId;
		int userId;
	}

	static final class News {
		int id;
		String title;
		String content;
		String createTime;
	}

	/** Baby news (sort 70-73); it is dated daysAgo days before today, so the date-window screens always have some. */
	static final class BabyNews {
		int id;
		int sortId;
		String title;
		String picUrl;
		String detailUrl;
		int daysAgo;
		int watchNum;
		int isRecommend;
	}

	static final class Food {
		int id;
		int sortId;
		String title;
		String alias;
		String picUrl;
		String detailUrl;
		int beneMother, beneMonth, beneFeed, beneBaby;
	}

	/** Knowledge article (sort 40-61); ageIds like "2,3,4" (the client's age_config ids). */
	static final class Article {
		int id;
		int sortId;
		String ageIds;
		String title;
		String keyWord;
		String detailUrl;
	}

	static final class Vaccine {
		int id;
		String name;
		String suitableAge;
		int suitableMonth;
		int isFree;
		int isNecessary;
		String prevent;
		String object;
		String allergy;
	}

	/** Song album (sort 31-38); ageId 0 = every age. */
	static final class Album {
		int id;
		int sortId;
		int ageId;
		String title;
		String coverUrl;
		int isRecommend;
	}

	static final class Song {
		int id;
		int albumId;
		String title;
		String coverUrl;
		int duration;
		String songUrl;
	}

	int defaultAreaId;
	List<Ad> ads;
	List<ConfigRow> configs;
	List<Area> areas;
	List<Tag> tags;
	List<News> news;
	List<BabyNews> babyNews;
	List<Food> foods;
	List<Article> articles;
	List<Vaccine> vaccines;
	List<Album> albums;
	List<Song> songs;
	List<String> hotWords;
	Map<String, List<String>> wikiHotWords;

	static Catalog load(File file) throws IOException {
		Catalog c = new Gson().fromJson(Files.readString(file.toPath(), StandardCharsets.UTF_8), Catalog.class);
		if (c == null || c.configs == null || c.configs.size() < 5 || c.areas == null || c.area(c.defaultAreaId) == null) {
			throw new IOException(file + ": needs 5 configs and a defaultAreaId among the areas");
		}
		return c;
	}

	Area area(int id) {
		return Store.find(areas, a -> a.id == id);
	}

	Tag tag(int id) {
		return Store.find(tags, t -> t.id == id);
	}

	Album album(int id) {
		return Store.find(albums, a -> a.id == id);
	}

	List<Song> songsOf(int albumId) {
		return Store.filter(songs, s -> s.albumId == albumId);
	}

	Food food(int id) {
		return Store.find(foods, f -> f.id == id);
	}

	Article article(int id) {
		return Store.find(articles, a -> a.id == id);
	}

	BabyNews babyNews(int id) {
		return Store.find(babyNews, n -> n.id == id);
	}

	Vaccine vaccine(int id) {
		return Store.find(vaccines, v -> v.id == id);
	}
}
