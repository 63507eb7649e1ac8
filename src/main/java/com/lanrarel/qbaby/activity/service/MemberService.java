/*
 * Wraps the app's JSON API for account, baby, diary, photo, media and content requests, and
 * downloads media files on worker threads. Each send method builds an RqtMsg named after a server
 * action, attaches a body, stamps a QLoginRequest with one of the tag constants, and posts it
 * through ConnectionUtil with this object as the callback. onSuccess picks its branch by that tag.
 * It parses the content with JsonUtil and stores the result in a field, the local database, or the
 * ParameterConfig and JsonUtil globals, then reports the tag to the QActivityListener, which reads
 * results back through the getters. Several branches depend on state saved by the matching send
 * call, so that send must run on the same instance before its response arrives.
 */
package com.lanrarel.qbaby.activity.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.listener.QApiRequestListener;
import com.lanrarel.qbaby.activity.model.AddCollect;
import com.lanrarel.qbaby.activity.model.AddVaccin;
import com.lanrarel.qbaby.activity.model.Area;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.BabySong;
import com.lanrarel.qbaby.activity.model.BabyTopLines;
import com.lanrarel.qbaby.activity.model.Collect;
import com.lanrarel.qbaby.activity.model.CommentPraise;
import com.lanrarel.qbaby.activity.model.DatedBabyNews;
import com.lanrarel.qbaby.activity.model.GetCollectList;
import com.lanrarel.qbaby.activity.model.Info;
import com.lanrarel.qbaby.activity.model.InfoLogin;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.JourComment;
import com.lanrarel.qbaby.activity.model.News;
import com.lanrarel.qbaby.activity.model.Page;
import com.lanrarel.qbaby.activity.model.PagedAlbum;
import com.lanrarel.qbaby.activity.model.PagedArticle;
import com.lanrarel.qbaby.activity.model.PagedFood;
import com.lanrarel.qbaby.activity.model.PagedObject;
import com.lanrarel.qbaby.activity.model.Photo;
import com.lanrarel.qbaby.activity.model.PhotoTime;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.model.ScoresResult;
import com.lanrarel.qbaby.activity.model.SearchAlbumFactor;
import com.lanrarel.qbaby.activity.model.SearchArticleFactor;
import com.lanrarel.qbaby.activity.model.SearchFactor;
import com.lanrarel.qbaby.activity.model.SearchFactorList;
import com.lanrarel.qbaby.activity.model.SearchFoodFactor;
import com.lanrarel.qbaby.activity.model.SearchKnowledgeFactor;
import com.lanrarel.qbaby.activity.model.SearchNewsFactor;
import com.lanrarel.qbaby.activity.model.SongAlbum;
import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.activity.model.ThirdParty;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.model.Vaccine;
import com.lanrarel.qbaby.activity.utils.ApiURLMaps;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.net.ConnectionUtil;
import com.lanrarel.qbaby.activity.webservice.QApiRequest;
import com.lanrarel.qbaby.activity.webservice.QApiResponse;
import com.lanrarel.qbaby.activity.webservice.QLoginRequest;
import com.lanrarel.qbaby.activity.webservice.QLoginResponse;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.url.json.BaseException;
import com.lanrarel.qbaby.url.json.RpsMsgAccount;
import com.lanrarel.qbaby.url.json.RqtMsg;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements QApiRequestListener so ConnectionUtil can hand every response for requests posted
 * here back to onSuccess or onFailure. Result fields are overwritten by each matching response, so
 * a listener should read a getter only after the tag it waits for has been reported; if two
 * requests share a field, the later reply wins.
 */
public class MemberService implements QApiRequestListener{

	/**
	 * Receives success and failure callbacks keyed by request tag; only the first constructor sets
	 * it.
	 */
	private QActivityListener nListener;
	/**
	 * Used to build DatabaseHelper instances and, in the photo saver, to send the media scan
	 * broadcast.
	 */
	private Context context;
	/**
	 * Static, so all instances and the static logout share one reference. Each constructor, logout
	 * and many onSuccess branches replace it with a new DatabaseHelper, and the download runnables
	 * read whichever helper was assigned last.
	 */
	private static DatabaseHelper db;
	
	/**
	 * Local path of the last downloaded temp file; the video and audio downloaders both store into
	 * it.
	 */
	private String strVideoPath;
	/**
	 * Filled by the set-default-baby, get-jours and search-jours replies alike, so the last of
	 * these to arrive decides its value.
	 */
	private PagedObject pagedObject;//搜索日记
	/**
	 * Shared by the GetArticles and SearchKnowledge replies.
	 */
	private PagedArticle pagedArticle;//健康知识
	/**
	 * Set from the GetFoods reply.
	 */
	private PagedFood pagedFood;//辅食添加
	/**
	 * Set from the GetAlbum reply as a single SongAlbum, unlike babySong, which holds an album's
	 * song list.
	 */
	private SongAlbum albumDetail;
	/**
	 * Set from the GetAlbums reply.
	 */
	private PagedAlbum pagedAlbum;
	/**
	 * Set from the GetBabyNews reply.
	 */
	private DatedBabyNews datedBabyNews;
	/**
	 * Filled by both the hot-word and the wiki hot-word replies, which share this field.
	 */
	private ArrayList<String> hotwords;
	/**
	 * Recommended albums parsed from the GetRecommendAlbumList reply.
	 */
	private ArrayList<SongAlbum> songAlbums;
	/**
	 * Baby returned after submitting an invitation code through sendInvent.
	 */
	private Baby baby;
	/**
	 * Built in the AddJour branch from the reply's account block (action, coins, level scores)
	 * plus the new diary id taken from the content.
	 */
	private ScoresResult scoresResult;
	/**
	 * Account block of the last reply to an add-comment, add-praise or vaccine-record request.
	 */
	private RpsMsgAccount rpsMsgAccount;
	/**
	 * Shared by the GetJourSearchFactor and GetJourTags replies.
	 */
	private SearchFactorList searchFactorList;
	/**
	 * Last user passed to a login or register call. The four login branches of onSuccess read its
	 * name and password, so it must be set before those replies arrive.
	 */
	private User user;
	/**
	 * Binding passed to the last bind call; the matching bind branch writes this same object into
	 * the local user record.
	 */
	private ThirdParty third;
	/**
	 * Comments and praises of one diary entry, from GetCommentPraises.
	 */
	private CommentPraise commentPraise;
	/**
	 * Nickname sent by sendModifyUNicknameRequest; it is written to the database only after the
	 * server accepts it.
	 */
	private String nickname;
	/**
	 * Sex value sent by sendModifyUSexRequest, applied locally only in the success branch.
	 */
	private int sex;
	/**
	 * City id sent by sendModifyUCity, applied to the local user only after the reply.
	 */
	private int cityId;
	/**
	 * Baby id asked for by sendGetBaby; the GetBaby branch compares it with the default baby's id
	 * to decide whether to refresh the global relation.
	 */
	private int bid;
	/**
	 * Invitation code parsed as a plain string from the GetInvitation reply.
	 */
	private String code;
	/**
	 * Relative remote path for the next download. Each runnable overwrites it with the full URL by
	 * prefixing a stored config value.
	 */
	private String strPath;
	/**
	 * Tag id returned as a bare integer by AddTag.
	 */
	private int id;
	/**
	 * Favorites parsed from the GetUserFavors reply.
	 */
	private Collect collect;
	/**
	 * Parsed from the GetTopLines reply.
	 */
	private BabyTopLines babyTopLines;
	/**
	 * Stored by the second constructor in place of a listener.
	 */
	private Handler handler;
	/**
	 * Relationship sent by sendSetRelationship; on success it becomes the global default relation.
	 */
	private Relationship relation;
	/**
	 * Single relationship parsed from the GetBaby reply.
	 */
	private Relationship relationship;
	/**
	 * Diary entry fetched by GetJour.
	 */
	private Jour jour;
	/**
	 * News list from the GetNews reply.
	 */
	private List<News> news;
	/**
	 * Shared by the GetBabyFriends and GetBabies replies, so it holds whichever list arrived last.
	 */
	private List<Relationship> relationships;
	/**
	 * Photos from the SeachPics reply.
	 */
	private List<Photo> photos;
	/**
	 * Photo month groups from the GetPicMonths reply.
	 */
	private List<PhotoTime> photoTimes;
	/**
	 * Vaccine records from the GetVaccineRecords reply.
	 */
	private List<Vaccine> vaccineList;
	/**
	 * Song list of one album, from the GetSongList reply.
	 */
	private List<BabySong> babySong;
	
	/**
	 * Use this constructor when replies must reach a caller: every onSuccess branch and both
	 * download paths report through nListener.
	 */
	public MemberService(Context context, QActivityListener nListener){
		this.nListener = nListener;
		this.context = context;
		db = new DatabaseHelper(context);
	}
	/**
	 * Stores a Handler in place of a listener; with this constructor nListener stays null.
	 */
	public MemberService(Context context, Handler handler){
		this.handler = handler;
		this.context = context;
		db = new DatabaseHelper(context);
	}
	
	/**
	 * @return the albumDetail
	 */
	public SongAlbum getAlbumDetail() {
		return albumDetail;
	}
	/**
	 * @param albumDetail the albumDetail to set
	 */
	public void setAlbumDetail(SongAlbum albumDetail) {
		this.albumDetail = albumDetail;
	}
	/**
	 * @return the relation
	 */
	public Relationship getRelation() {
		return relation;
	}
	/**
	 * @param relation the relation to set
	 */
	public void setRelation(Relationship relation) {
		this.relation = relation;
	}
	/**
	 * @return the relationships
	 */
	public List<Relationship> getRelationships() {
		// Holds either the baby-friends list or the babies list, depending on which reply came
		// last.
		return relationships;
	}
	/**
	 * @return the relationship
	 */
	public Relationship getRelationship() {
		return relationship;
	}
	/**
	 * @param relationship the relationship to set
	 */
	public void setRelationship(Relationship relationship) {
		this.relationship = relationship;
	}
	/**
	 * @param relationships the relationships to set
	 */
	public void setRelationships(List<Relationship> relationships) {
		this.relationships = relationships;
	}
	
	/**
	 * @return the strVideoPath
	 */
	public String getStrVideoPath() {
		// Read by the listener after a QGetVideoTag or QGetAudioTag success to find the downloaded
		// temp file.
		return strVideoPath;
	}
	/**
	 * @param strVideoPath the strVideoPath to set
	 */
	public void setStrVideoPath(String strVideoPath) {
		this.strVideoPath = strVideoPath;
	}
	public Jour getJour() {
		return jour;
	}
	public void setJour(Jour jour) {
		this.jour = jour;
	}
	/**
	 * Request tags. Each send method stamps one on its QLoginRequest, onSuccess chooses its branch
	 * with String.equals on it, and the listener receives the same string, so every value must
	 * stay distinct.
	 */
	public final static String QSendInventTag="QSendInventTag";
	public final static String QGetInventCodeTag="QGetInventCodeTag";
	public final static String QaddVaccinTag="QaddVaccinTag";
	public final static String QGetVaccineTag="QGetVaccineTag";
	public final static String QBindQQRequestTag="QBindQQRequestTag";
	public final static String QBindWeiXinRequestTag="QBindWeiXinRequestTag";
	public final static String QBindSinaRequestTag="QBindSinaRequestTag";
	public final static String QUnBindQQRequestTag="QUnBindQQRequestTag";
	public final static String QUnBindWeiXinRequestTag="QUnBindWeiXinRequestTag";
	public final static String QUnBindSinaRequestTag="QUnBindSinaRequestTag";
	public final static String QLoginQQRequestTag="QLoginQQRequestTag";
	public final static String QLoginWeiXinRequestTag="QLoginWeiXinRequestTag";
	public final static String QLoginSinaRequestTag="QLoginSinaRequestTag";
	public final static String QModifyUNicknameTag="QModifyUNicknameTag";
	public final static String QModifyUSexTag="QModifyUSexTag";
	public final static String QGetInfoTag="QGetInfoTag";
	public final static String QDefaultBabyTag="QDefaultBabyTag";
	public final static String QGetJoursTag="QGetJoursTag";
	public final static String QGetCollectListTag="QGetCollectListTag";
	public final static String QgetAlbumTag="QgetAlbumTag";
	public final static String QGetUInfoTag="QGetUInfoTag";
	public final static String QGetTopLinesTag="QGetTopLinesTag";
	public final static String QAddTagTag="QAddTagTag";
	public final static String QSendSuggestionTag="QSendSuggestionTag";
	public final static String QGetNewsTag="QGetNewsTag";
	public final static String QAddCollectTag="QAddCollectTag";
	public final static String QGetAlbumDetailTag="QGetAlbumDetailTag";
	public final static String QGetAlbumsTag="QGetAlbumsTag";
	public final static String QGetBabyNewsTag="QGetBabyNewsTag";
	public final static String QGetRecommendAlbumListTag="QGetRecommendAlbumListTag";
	public final static String QGetFoodsTag="QGetFoodsTag";
	public final static String QGetHotWordsTag="QGetHotWordsTag";
	public final static String QGetWikiHotWordsTag="QGetWikiHotWordsTag";
	public final static String QGetArticlesTag="QGetArticlesTag";
	public final static String QGetHotWordsListTag="QGetHotWordsListTag";
	public final static String QAddBabyTag="QAddBabyTag";
	public final static String QAddJourTag="QAddJourTag";
	public final static String QSeachJoursTag="QSeachJoursTag";
	public final static String QGetJourSearchFactorTag="QGetJourSearchFactorTag";
	public final static String QGetJourTagsTag="QGetJourTagsTag";
	public final static String QSeachPicsTag="QSeachPicsTag";
	public final static String QGetPicMonthsTag="QGetPicMonthsTag";
	public final static String QGetTagsTag="QGetTagsTag";
	public final static String QUpdateJourTag="QUpdateJourTag";
	public final static String QDelJourTag="QDelJourTag";
	public final static String QAddJPraiseTag="QAddJPraiseTag";
	public final static String QAddJCommentTag="QAddJCommentTag";
	public final static String QGetJourTag="QGetJourTag";
	public final static String QGetCommentPraisesTag="QGetCommentPraisesTag";
	public final static String QSetRelationshipTag="QSetRelationshipTag";
	public final static String QGetBabyFriendsTag="QGetBabyFriendsTag";
	public final static String QGetBabyTag="QGetBabyTag";
	public final static String QGetBabiesTag="QGetBabiesTag";
	public final static String QModifyBNicknameTag="QModifyBNicknameTag";
	/**
	 * The value differs from the constant's name; sender and handler both use the constant, and
	 * onSuccess handles it in the same branch as QModifyBSexTag.
	 */
	public final static String QModifyBBirthdayTag="QModifyBBirthday";
	public final static String QModifyBRelationTag="QModifyBRelationTag";
	public final static String QModifyRelationTag="QModifyRelationTag";
	public final static String QModifyBSexTag="QModifyBSexTag";
	public final static String QModifyUCityTag="QModifyUCityTag";
	/**
	 * Shared by both upload methods, which post to an explicit Upload URL.
	 */
	public final static String QuploadTag="QuploadTag";
	public final static String QRegisterTag="QRegisterTag";
	/**
	 * The save-photo, audio and video tags never go to the server; the download runnables pass
	 * them straight to the listener.
	 */
	public final static String QSavePhotoTag="QSavePhotoTag";
	public final static String QGetAudioTag="QGetAudioTag";
	public final static String QGetVideoTag="QGetVideoTag";
	/**
	 * Named without the Tag suffix but used the same way, for the DelBaby action.
	 */
	public final static String QDelBaby="QDelBaby";
	/**
	 * Tag of the password or third-party login through the LoginGetInfo action.
	 */
	public static final String QLoginRequestTag = "QLoginRequestTag";
	
	/**
	 * Returns the tag id set by the AddTag reply.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Account block from the last comment, praise or vaccine reply.
	 */
	public RpsMsgAccount getRpsMsgAccount() {
		return rpsMsgAccount;
	}

	public void setRpsMsgAccount(RpsMsgAccount rpsMsgAccount) {
		this.rpsMsgAccount = rpsMsgAccount;
	}

	public List<PhotoTime> getPhotoTimes() {
		return photoTimes;
	}

	public void setPhotoTimes(List<PhotoTime> photoTimes) {
		this.photoTimes = photoTimes;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	/**
	 * Result of the last AddJour reply.
	 */
	public ScoresResult getScoresResult() {
		return scoresResult;
	}

	public void setScoresResult(ScoresResult scoresResult) {
		this.scoresResult = scoresResult;
	}

	public PagedArticle getPagedArticle() {
		return pagedArticle;
	}

	public void setPagedArticle(PagedArticle pagedArticle) {
		this.pagedArticle = pagedArticle;
	}

	public ArrayList<String> getHotwords() {
		return hotwords;
	}

	public void setHotwords(ArrayList<String> hotwords) {
		this.hotwords = hotwords;
	}

	public PagedObject getPagedObject() {
		return pagedObject;
	}

	public void setPagedObject(PagedObject pagedObject) {
		this.pagedObject = pagedObject;
	}

	public Collect getCollect() {
		return collect;
	}

	public void setCollect(Collect collect) {
		this.collect = collect;
	}

	public BabyTopLines getBabyTopLines() {
		return babyTopLines;
	}

	public void setBabyTopLines(BabyTopLines babyTopLines) {
		this.babyTopLines = babyTopLines;
	}

	public PagedFood getPagedFood() {
		return pagedFood;
	}

	public void setPagedFood(PagedFood pagedFood) {
		this.pagedFood = pagedFood;
	}

	public ArrayList<SongAlbum> getSongAlbums() {
		return songAlbums;
	}

	public void setSongAlbums(ArrayList<SongAlbum> songAlbums) {
		this.songAlbums = songAlbums;
	}

	public List<Vaccine> getVaccineList() {
		return vaccineList;
	}

	public void setVaccineList(List<Vaccine> vaccineList) {
		this.vaccineList = vaccineList;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Baby getBaby() {
		return baby;
	}

	public void setBaby(Baby baby) {
		this.baby = baby;
	}

	public List<News> getNews() {
		return news;
	}

	public void setNews(List<News> news) {
		this.news = news;
	}

	public List<BabySong> getBabySong() {
		return babySong;
	}

	public void setBabySong(List<BabySong> babySong) {
		this.babySong = babySong;
	}

	public PagedAlbum getPagedAlbum() {
		return pagedAlbum;
	}

	public void setPagedAlbum(PagedAlbum pagedAlbum) {
		this.pagedAlbum = pagedAlbum;
	}
	
	public DatedBabyNews getDatedBabyNews() {
		return datedBabyNews;
	}

	public void setDatedBabyNews(DatedBabyNews datedBabyNews) {
		this.datedBabyNews = datedBabyNews;
	}

	public SearchFactorList getSearchFactorList() {
		return searchFactorList;
	}

	public void setSearchFactorList(SearchFactorList searchFactorList) {
		this.searchFactorList = searchFactorList;
	}

	/**
	 * Logs in through LoginGetInfo. Credentials are chosen in a fixed order: a non-empty user name
	 * with password, then QQ id (origin "1"), then Weixin id (origin "2"), then Sina id (origin
	 * "3"); the fields of the other method are nulled. Example: an empty name and QQ id "q1" give
	 * thirdId "q1", origin "1", no name or password. If none is set, the account block keeps what
	 * getRqtMsgObject put there.
	 */
	public void sendLoginRequest(User user){
		// Saved so the login branch of onSuccess can copy the typed name and password onto the
		// user the server returns.
		this.user = user;
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("LoginGetInfo");
		if(user.getName() != null && !user.getName().equals("")){
			req.getAccount().setUserPsd(user.getPassword());
			req.getAccount().setUserName(user.getName());
			req.getAccount().setThirdId(null);
			req.getAccount().setThirdOrigin(null);
		}else if(user.getQqId() != null && !user.getQqId().equals("")){
			req.getAccount().setThirdId(user.getQqId());
			req.getAccount().setThirdOrigin("1");
			req.getAccount().setUserPsd(null);
			req.getAccount().setUserName(null);
		}else if(user.getWeixinId() != null && !user.getWeixinId().equals("")){
			req.getAccount().setThirdId(user.getWeixinId());
			req.getAccount().setThirdOrigin("2");
			req.getAccount().setUserPsd(null);
			req.getAccount().setUserName(null);
		}else if(user.getSinaId() != null && !user.getSinaId().equals("")){
			req.getAccount().setThirdId(user.getSinaId());
			req.getAccount().setThirdOrigin("3");
			req.getAccount().setUserPsd(null);
			req.getAccount().setUserName(null);
		}
			
		// Content is the current area id as text, e.g. area 310 becomes "310", so
		// ParameterConfig.area must be non-null before calling.
		req.setContent(ParameterConfig.area.getId()+"");
		reqe.setRequestTag(MemberService.QLoginRequestTag);
		RequestParams params = new RequestParams(); 
		// Every request body goes under an empty parameter name. The JSON passes through
		// URLDecoder first, which turns '+' into a space and %xx escapes into characters.
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		// Posts asynchronously; the reply comes back to onSuccess or onFailure together with reqe,
		// whose tag picks the branch.
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Sends the whole User as content under LoginFromQq, unlike the field-by-field account setup
	 * of sendLoginRequest; the QQ branch of onSuccess also records origin "1" in JsonUtil.
	 */
	public void sendLoginQqRequest( User user){
		this.user = user;
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("LoginFromQq");
		req.setContent(user);
		reqe.setRequestTag(MemberService.QLoginQQRequestTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Registers with the whole User as content. On success the returned user is inserted into the
	 * database and its name, password and id are set on JsonUtil.
	 */
	public void sendRegister(User user){
		this.user = user;
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("Register");
		req = JsonUtil.setRqtMsgContent(req, user);
		reqe.setRequestTag(MemberService.QRegisterTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Asks for ads, configs and area for the given id; the reply branch refreshes the database and
	 * ParameterConfig.area.
	 */
	public void sendGetInfo(String id){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetInfo");
		req.setContent(id);
		reqe.setRequestTag(MemberService.QGetInfoTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Weixin counterpart of sendLoginQqRequest; its branch records origin "2" and the returned
	 * Weixin id.
	 */
	public void sendLoginWeiXinRequest(User user){
		this.user = user;
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("LoginFromWeixin");
		req.setContent(user);
		reqe.setRequestTag(MemberService.QLoginWeiXinRequestTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Sina counterpart of sendLoginQqRequest; its branch records origin "3" and the returned Sina
	 * id.
	 */
	public void sendLoginSinaRequest( User user){
		this.user = user;
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("LoginFromSina");
		req.setContent(user);
		reqe.setRequestTag(MemberService.QLoginSinaRequestTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Clears login state without a server call: the login flag and default relation are reset,
	 * JsonUtil's name, password, third-party id and origin are nulled, the user id becomes -1, and
	 * the stored user row is deleted. Static, so it needs no instance, and it replaces the shared
	 * db helper.
	 */
	public static void logout(Context context) {
		// 把登录状态设为否，
		ParameterConfig.isLogin = false;
		//清空默认宝贝与账号信息
		ParameterConfig.relation = null;
		JsonUtil.setUserName(null);
		JsonUtil.setUserPsd(null);
		JsonUtil.setThirdId(null);
		JsonUtil.setThirdOrigin(null);
		JsonUtil.setUserId(-1);
		
		//清除数据库中的用户信息
		db = new DatabaseHelper(context);
		db.delUser();
	}
	
	/**
	 * Sends the binding and keeps it, because the QQ bind branch writes this same object into the
	 * local user's QQ fields.
	 */
	public void sendBindQQRequest(ThirdParty third){
		this.third = third;
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("BindQq");
		req.setContent(third);
		reqe.setRequestTag(MemberService.QBindQQRequestTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Posts a vaccine record under UpdateVaccineRecord; the reply's account block is kept in
	 * rpsMsgAccount.
	 */
	public void sendaddVaccin(AddVaccin addVaccin){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("UpdateVaccineRecord");
		req.setContent(addVaccin);
		reqe.setRequestTag(MemberService.QaddVaccinTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Weixin counterpart of sendBindQQRequest; the reply branch updates the local Weixin fields
	 * from the kept object.
	 */
	public void sendBindWeiXinRequest(ThirdParty third){
		this.third = third;
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("BindWeixin");
		req.setContent(third);
		reqe.setRequestTag(MemberService.QBindWeiXinRequestTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Sina counterpart of sendBindQQRequest; the reply branch updates the local Sina fields from
	 * the kept object.
	 */
	public void sendBindSinaRequest(ThirdParty third){
		this.third = third;
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("BindSina");
		req.setContent(third);
		reqe.setRequestTag(MemberService.QBindSinaRequestTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Sends empty content. The QQ unbind branch then clears the local QQ fields and, if QQ was the
	 * active login origin, switches JsonUtil to another stored credential.
	 */
	public void sendUnBindQQRequest(){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("UnbindQq");
		req.setContent("");
		reqe.setRequestTag(MemberService.QUnBindQQRequestTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Weixin unbind; on success the local Weixin fields are cleared and origin "2" falls back to
	 * password, Sina or QQ.
	 */
	public void sendUnBindWeiXinRequest(){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("UnbindWeixin");
		req.setContent("");
		reqe.setRequestTag(MemberService.QUnBindWeiXinRequestTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Sina unbind; on success the local Sina fields are cleared and origin "3" falls back to
	 * password, Weixin or QQ.
	 */
	public void sendUnBindSinaRequest(){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("UnbindSina");
		req.setContent("");
		reqe.setRequestTag(MemberService.QUnBindSinaRequestTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Remembers the value so the local record changes only after the server accepts it.
	 */
	public void sendModifyUSexRequest(int sex){
		this.sex = sex;
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("ModifyUSex");
		req.setContent(sex);
		reqe.setRequestTag(MemberService.QModifyUSexTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Same pattern as the sex change: the nickname is kept and written locally in the success
	 * branch.
	 */
	public void sendModifyUNicknameRequest(String nickname){
		this.nickname = nickname;
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("ModifyUNickname");
		req.setContent(nickname);
		reqe.setRequestTag(MemberService.QModifyUNicknameTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Wraps babyId and page in a SearchFactor for SetDefaultBaby, set through setRqtMsgContent.
	 * The reply is parsed as a PagedObject into the same field the jour searches fill.
	 */
	public void sendDefaultBaby(int babyId, Page page){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("SetDefaultBaby");
		SearchFactor factor = new SearchFactor(); 
		factor.setPage(page);
		factor.setBabyId(babyId);
		req = JsonUtil.setRqtMsgContent(req, factor);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QDefaultBabyTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Calls the same SeachJours action as sendSeachJours but with its own tag, so its reply takes
	 * the QGetJoursTag branch; both store into pagedObject.
	 */
	public void sendGetJours(int babyId, Page page){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("SeachJours");
		SearchFactor factor = new SearchFactor(); 
		factor.setPage(page);
		factor.setBabyId(babyId);
		req = JsonUtil.setRqtMsgContent(req, factor);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetJoursTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Sends the GetCollectList object as content; the reply becomes a Collect in collect.
	 */
	public void sendGetCollectList(GetCollectList getCollectList){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetUserFavors");
		req.setContent(getCollectList);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetCollectListTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	/**
	 * The album id goes as a string; the reply is one SongAlbum kept in albumDetail.
	 */
	public void sendgetAlbum(String id){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetAlbum");
		req.setContent(id);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QgetAlbumTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Sends no content; the reply replaces the local user record with the server's copy.
	 */
	public void sendGetUInfo(){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetUInfo");
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetUInfoTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Empty content; the reply is parsed as BabyTopLines.
	 */
	public void sendGetTopLines(){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetTopLines");
		req.setContent("");
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetTopLinesTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Submits an invitation code to addBabyFriend; a successful reply carries the Baby it links
	 * to, stored in baby.
	 */
	public void sendInvent(String code){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("addBabyFriend");
		req.setContent(code);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QSendInventTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Asks for an invitation code for the current default baby, so ParameterConfig.relation and
	 * its baby must be non-null before calling.
	 */
	public void getInventCode(){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetInvitation");
		req.setContent(ParameterConfig.relation.getBaby().getId());
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetInventCodeTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	
	/**
	 * The baby id goes as a number; the reply is read as a List of Vaccine records.
	 */
	public void sendGetVaccine(int babyid){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetVaccineRecords");
		req.setContent(babyid);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetVaccineTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}

	/**
	 * The reply carries nothing that is read; only the success tag is reported.
	 */
	public void sendSuggestion(String content){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("AddSuggestion");
		req.setContent(content);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QSendSuggestionTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Empty content; the reply is parsed as a List of News.
	 */
	public void sendNews(){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetNews");
		req.setContent("");
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetNewsTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Adds a favorite; success reports the tag without storing anything.
	 */
	public void sendAddCollect(AddCollect addCollect ){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("AddFavor");
		req.setContent(addCollect);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QAddCollectTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * albumId is sent as text, e.g. 42 becomes "42"; the reply is the album's song list, kept in
	 * babySong.
	 */
	public void sendGetAlbumDetail(int albumId){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetSongList");
		req.setContent(albumId+"");
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetAlbumDetailTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	
	/**
	 * The reply is parsed as a PagedAlbum.
	 */
	public void sendGetAlbums(SearchAlbumFactor sf){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetAlbums");
		req.setContent(sf);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetAlbumsTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The reply is parsed as DatedBabyNews.
	 */
	public void sendGetBabyNews(SearchNewsFactor sf){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetBabyNews");
		req.setContent(sf);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetBabyNewsTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Empty content; the reply is an ArrayList of SongAlbum.
	 */
	public void sendGetRecommendAlbumList(){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetRecommendAlbumList");
		req.setContent("");
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetRecommendAlbumListTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	
	/**
	 * The reply is parsed as a PagedFood.
	 */
	public void sendGetFoodsList(SearchFoodFactor sf){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetFoods");
		req.setContent(sf);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetFoodsTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The hot-word and wiki hot-word replies share the hotwords field.
	 */
	public void sendGetHotWords(){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetHotWords");
		req.setContent("");
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetHotWordsTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * ageId is sent as text, e.g. 3 becomes "3".
	 */
	public void sendGetWikiHotWords(int ageId){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetWikiHotWords");
		req.setContent(ageId+"");
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetWikiHotWordsTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The reply lands in pagedArticle, shared with sendHotwordList.
	 */
	public void sendGetArticles(SearchArticleFactor sf){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetArticles");
		req.setContent(sf);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetArticlesTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Unlike the other senders, the JSON is not run through URLDecoder; the string is encoded to
	 * UTF-8 bytes and rebuilt from them with the same charset before posting. The reply is read as
	 * a PagedArticle, the same field GetArticles fills.
	 */
	public void sendHotwordList(SearchKnowledgeFactor sf){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("SearchKnowledge");
		req.setContent(sf);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetHotWordsListTag);
		RequestParams params = new RequestParams(); 
		String rqt = JsonUtil.getString(req);
		try {
			rqt = new String(rqt.getBytes("utf-8"),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("", rqt);
		ConnectionUtil.postUrl(reqe, this, params);
	}

	
	/**
	 * On success the returned relationship becomes the global default, its baby becomes the user's
	 * stored default baby, and ParameterConfig.needInviting is set from its role type.
	 */
	public void sendAddBaby(Relationship relation){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("AddBaby");
		req.setContent(relation);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QAddBabyTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The reply's content is the new diary id, combined with the account block's action, coins and
	 * scores into scoresResult.
	 */
	public void sendAddJour(Jour jour){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("AddJour");
		req.setContent(jour);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QAddJourTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Searches with the caller's SearchFactor; the reply is stored in pagedObject.
	 */
	public void sendSeachJours(SearchFactor factor){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("SeachJours");
		req.setContent(factor);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QSeachJoursTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The reply goes to searchFactorList, the same field GetJourTags fills.
	 */
	public void sendGetJourSearchFactor(SearchFactor factor){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetJourSearchFactor");
		req.setContent(factor);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetJourSearchFactorTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The reply is parsed as SearchFactorList, replacing whatever GetJourSearchFactor stored.
	 */
	public void sendGetJourTags(SearchFactor factor){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetJourTags");
		req.setContent(factor);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetJourTagsTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * jId is sent as a number here, while sendDelJour and sendAddJPraise send it as text.
	 */
	public void sendGetJour(long jId){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetJour");
		req.setContent(jId);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetJourTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The reply is a List of Photo.
	 */
	public void sendSeachPics(SearchFactor factor){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("SeachPics");
		req.setContent(factor);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QSeachPicsTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The reply is a List of PhotoTime.
	 */
	public void sendGetPicMonths(SearchFactor factor){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetPicMonths");
		req.setContent(factor);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetPicMonthsTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The reply content is read as a bare int into id.
	 */
	public void sendAddTag(Tag tag){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("AddTag");
		req.setContent(tag);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QAddTagTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The returned tag list replaces the tags held in the local database.
	 */
	public void sendGetTags(){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetTags");
		req.setContent("");
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetTagsTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Uses setRqtMsgContent and keeps the message it returns; the reply has no payload that is
	 * read.
	 */
	public void sendUpdateJour(Jour jour){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("UpdateJour");
		req = JsonUtil.setRqtMsgContent(req, jour);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QUpdateJourTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * jId is sent as text, e.g. 1024 becomes "1024".
	 */
	public void sendDelJour(long jId){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("DelJour");
		req.setContent(jId+"");
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QDelJourTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The reply's account block is kept in rpsMsgAccount.
	 */
	public void sendAddJPraise(long jId){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("AddJPraise");
		req.setContent(jId+"");
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QAddJPraiseTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The comment object is the content; the reply's account block is kept in rpsMsgAccount.
	 */
	public void sendAddJComment(JourComment c){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("AddJComment");
		req.setContent(c);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QAddJCommentTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Static accessor for the comment tag constant.
	 */
	public static String getQaddjcommenttag() {
		return QAddJCommentTag;
	}

	/**
	 * The reply is parsed as one CommentPraise.
	 */
	public void sendGetCommentPraises(long jId){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetCommentPraises");
		req.setContent(jId);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetCommentPraisesTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	public CommentPraise getCommentPraise() {
		return commentPraise;
	}

	public void setCommentPraise(CommentPraise commentPraise) {
		this.commentPraise = commentPraise;
	}

	/**
	 * Keeps relation so the success branch can make it the global default and store its baby id as
	 * the user's default baby; relation.getBaby() must be non-null when that branch runs.
	 */
	public void sendSetRelationship(Relationship relation){
		this.relation = relation;
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("SetRelationship");
		req = JsonUtil.setRqtMsgContent(req, relation);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QSetRelationshipTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Needs ParameterConfig.relation to be set; when it has no baby, the content is left as
	 * getRqtMsgObject created it.
	 */
	public void sendGetBabyFriends(){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetBabyFriends");
		if(ParameterConfig.relation.getBaby() != null){
			req.setContent(ParameterConfig.relation.getBaby().getId()+"");
		}
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetBabyFriendsTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Remembers bid so the GetBaby reply can tell whether it describes the current default baby.
	 */
	public void sendGetBaby(int bid){
		this.bid = bid;
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetBaby");
		req.setContent(bid+"");
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetBabyTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The reply shares the relationships field with GetBabyFriends.
	 */
	public void sendGetBabies(){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("GetBabies");
		req.setContent("");
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QGetBabiesTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The success branch only reports the tag; nothing local is updated.
	 */
	public void sendModifyBNickname(Baby baby){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("ModifyBNickname");
		req.setContent(baby);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QModifyBNicknameTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Its tag shares the success branch with the baby sex change.
	 */
	public void sendModifyBBirthday(Baby baby){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("ModifyBBirthday");
		req.setContent(baby);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QModifyBBirthdayTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Sends to ModifyBRelation through setRqtMsgContent; success only reports the tag.
	 */
	public void sendModifyBRelation(Relationship r){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("ModifyBRelation");
		req = JsonUtil.setRqtMsgContent(req, r);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QModifyBRelationTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Same shape as sendModifyBRelation but calls the ModifyRelation action with its own tag.
	 */
	public void sendModifyRelation(Relationship r){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("ModifyRelation");
		req = JsonUtil.setRqtMsgContent(req, r);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QModifyRelationTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Shares its success branch with the birthday change.
	 */
	public void sendModifyBSex(Baby baby){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("ModifyBSex");
		req = JsonUtil.setRqtMsgContent(req, baby);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QModifyBSexTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * The id goes through setRqtMsgContent; success only reports the tag.
	 */
	public void sendDelBaby(int babyId){
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("DelBaby");
		req = JsonUtil.setRqtMsgContent(req, babyId);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QDelBaby);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * cityId is kept so the local user's city is updated after the reply, which also carries the
	 * new Area for ParameterConfig.area.
	 */
	public void sendModifyUCity(int cityId){
		this.cityId = cityId;
		QLoginRequest reqe = new QLoginRequest();
		RqtMsg req = JsonUtil.getRqtMsgObject("ModifyUCity");
		req.setContent(cityId);
		JsonUtil.getString(req);
		reqe.setRequestTag(MemberService.QModifyUCityTag);
		RequestParams params = new RequestParams(); 
		params.put("", URLDecoder.decode(JsonUtil.getString(req)));
		ConnectionUtil.postUrl(reqe, this, params);
	}
	
	/**
	 * Starts a worker thread that downloads the file into a temp file and then reports
	 * QGetVideoTag; the call returns at once. The path reaches the runnable through the strPath
	 * field.
	 */
	public void GetVideo(final String strPath){
		  this.strPath= strPath;
		  Thread thread = new Thread(new playvideo());
		  thread.start();
	}
	
	/**
	 * Starts a worker thread that saves the remote photo into a public folder and reports
	 * QSavePhotoTag.
	 */
	public void SavePhoto(final String strPath){
		this.strPath= strPath;
		Thread thread = new Thread(new savephoto());
		thread.start();
	}
	
	/**
	 * Starts a worker thread that downloads audio into a temp file and reports QGetAudioTag.
	 */
	public void getAudio(final String strPath){
		this.strPath= strPath;
		Thread thread = new Thread(new playAudio());
		thread.start();
	}
	
	
	/**
	 * Video downloader; it uses the key value of the third stored config entry (index 2) as the
	 * base URL.
	 */
	class playvideo implements Runnable{
		public void run(){
			strPath = db.getConfigs().get(2).getKeyValue()+strPath;
			try {
				URL myURL = new URL(strPath);
				URLConnection conn = myURL.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				if (is == null) {
					throw new RuntimeException("stream is null");
				}
				// The temp file keeps the source's extension, e.g. ".mp4", and File.createTempFile
				// places it in the system temp directory under a generated name.
				File myTempFile = File.createTempFile("qbabytmp", "."+getFileExtension(strPath));

				String currentTempFilePath = myTempFile.getAbsolutePath();
				FileOutputStream fos = new FileOutputStream(myTempFile);
				// Copies in 128-byte chunks; read returns -1 at end of stream, and the loop also
				// stops on 0.
				byte[] buf = new byte[128];
				do {
					int numread = is.read(buf);
					if (numread <= 0) {
						break;
					}
					fos.write(buf, 0, numread);
				} while (true);
				is.close();
				Looper.prepare();
				// The listener reads this path through getStrVideoPath after the success tag.
				setStrVideoPath(currentTempFilePath);
				nListener.onAPIDataSuccess(MemberService.QGetVideoTag);
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, such as a bad URL or an I/O error, is reported on the main thread
				// through onDownloadFailure with the video tag.
				onDownloadFailure(MemberService.QGetVideoTag);
				new BaseException("E999");
			}
		}
	}

	/**
	 * Downloads a photo into a public app folder and asks the media scanner to index it.
	 */
	class savephoto implements Runnable{
		public void run(){
			try {
				// The first config entry's key value is the base URL; unlike the other downloaders
				// this sits inside the try, so a missing entry is reported as a failure.
				strPath = db.getConfigs().get(0).getKeyValue()+strPath;
				URL remoteUrl = new URL(strPath);
				URLConnection conn = remoteUrl.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				if (is == null) {
					throw new RuntimeException("stream is null");
				}
				// External storage counts as usable only if /sdcard exists and is writable;
				// otherwise the folders are created under the root path.
				boolean sdcard = false;
		        File path = new File("/sdcard");
		        if (path.exists() && path.canWrite()) {
		        	sdcard = true;
		        }
				// getFileName keeps the leading slash, e.g. ".../img/p1.jpg" gives "/p1.jpg", so
				// it can be appended straight to the folder path.
				String newpath = getFileName(strPath);
				if(sdcard)
				{
					// mkdir makes one level only, so the parent folder is created before its
					// subfolder.
					File path1  = new File("/sdcard/51qbaby");
					if(!path1.exists()) {
						path1.mkdir();
					}
					
					File path2  = new File(URLDecoder.decode("/sdcard/51qbaby/萌滴宝贝","UTF-8"));
					if(!path2.exists()) {
						path2.mkdir();
					}
					
					// Example: "/p1.jpg" yields the subfolder path followed by "/p1.jpg".
					newpath = URLDecoder.decode("/sdcard/51qbaby/萌滴宝贝","UTF-8")+newpath;
				}
				else
				{
					// Fallback layout rooted at "/51qbaby", built in the same parent-then-child
					// order.
					File path1  = new File("/51qbaby");
					if(!path1.exists()) {
						path1.mkdir();
					}
					
					File path2  = new File(URLDecoder.decode("/51qbaby/萌滴宝贝","UTF-8"));
					if(!path2.exists()) {
						path2.mkdir();
					}
					
					newpath = URLDecoder.decode("/51qbaby/萌滴宝贝","UTF-8")+newpath;
				}

				// An existing file with the same name is overwritten by FileOutputStream.
				File myFile = new File(newpath);
				FileOutputStream fos = new FileOutputStream(myFile);
				byte[] buf = new byte[128];
				do {
					int numread = is.read(buf);
					if (numread <= 0) {
						break;
					}
					fos.write(buf, 0, numread);
				} while (true);
				is.close();
				fos.close();
				// The scan broadcast lets media apps see the new file without waiting for a full
				// rescan.
				Intent intent=new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(myFile);
				intent.setData(uri);
				context.sendBroadcast(intent); 
				// Success is reported with the save-photo tag once the file is written and the
				// scan requested.
				nListener.onAPIDataSuccess(MemberService.QSavePhotoTag);
			} catch (Exception e) {
				e.printStackTrace();
				onDownloadFailure(MemberService.QSavePhotoTag);
				new BaseException("E999");
			}
		}
		
	}
	
	/**
	 * 下载出错，回到主线程通知页面
	 */
	private void onDownloadFailure(final String requestTag) {
		// Posts to the main looper so the listener's failure callback runs on the UI thread
		// although downloads run on worker threads; the message is a fixed text and the tag tells
		// which download failed.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				nListener.onAPIDataFailure("数据异常", requestTag);
			}
		});
	}
	
	/**
	 * Returns the substring from the last '/', slash included; with no slash lastIndexOf gives -1
	 * and substring(-1) throws.
	 */
	private String getFileName(String strFileName)
	{

		String fileName = strFileName.substring(strFileName.lastIndexOf("/"));
		return fileName;
	}
	
    /**
     * Posts a multipart upload to the base URL plus "Upload" rather than the default endpoint. The
     * param map goes under an empty name and the file under "file" with a generic binary type; if
     * the file is missing, a log line is written and the request still goes out without it.
     */
    public void sendImageUpload(File file, String fileKey, String RequestURL,
             Map<String,String> param) {
    	QLoginRequest reqe = new QLoginRequest();
    	RequestParams params = new RequestParams(); 
    	try {
			params.put("", param);
		if(file.exists()){
		    	// Size is logged in whole kilobytes of 1000 bytes, e.g. 2500 bytes logs as "2KB".
		    	Log.e("TTTT", "upload images size = " + file.length()/1000 + "KB");
		    	params.put("file", file, "application/octet-stream");
		} else {
			Log.e("TTTT", "file not exist ");
		}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	
		reqe.setRequestTag(MemberService.QuploadTag);
		// Passes an explicit URL, unlike the JSON senders, which rely on ConnectionUtil's default
		// target.
		ConnectionUtil.postUrl(reqe, this, params,ApiURLMaps.getBaseURL() + "Upload");
    }
    
	/**
	 * Same as sendImageUpload but builds the File from a path; FileNotFoundException is caught
	 * without output while other exceptions are printed.
	 */
	public void sendImagesUpload(String path, String fileKey, String RequestURL,
            Map<String,String> param,final Activity cont) {
    	QLoginRequest reqe = new QLoginRequest();
    	RequestParams params = new RequestParams(); 
    	try { 
    		File file = new File(path);
    		params.put("", param);
			if(file.exists()){
			    	Log.e("TTTT", "upload images size = " + file.length()/1000 + "KB");
			    	params.put("file", file, "application/octet-stream");
			} else {
				Log.e("TTTT", "file not exist ");
			}
		} catch (FileNotFoundException e) {
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	reqe.setRequestTag(MemberService.QuploadTag);
		// The upload reply comes back tagged QuploadTag.
		ConnectionUtil.postUrl(reqe, this, params, ApiURLMaps.getBaseURL() + "Upload");
    }

    private String getFileExtension(String strFileName)
    {
    	File myFile = new File(strFileName);
    	String strFileExtension=myFile.getName();
    	// With no dot, lastIndexOf gives -1 and substring(0) returns the whole lower-cased name,
    	// e.g. "clip" stays "clip".
    	strFileExtension=strFileExtension.substring(strFileExtension.lastIndexOf(".")+1).toLowerCase();
    	// Only a name ending in '.' yields an empty extension; "dat" is used then.
    	if ("".equals(strFileExtension)) strFileExtension="dat";
    	return strFileExtension;
    }

	/**
	 * Chooses a branch by the request's tag. In every branch a result that is not a
	 * QLoginResponse, including null, is reported as a failure with a fixed message; otherwise the
	 * content is parsed, stored, and the tag passed to onAPIDataSuccess. Tags without a branch
	 * produce no callback.
	 */
	@Override
	public void onSuccess(QApiResponse result,QApiRequest request,String content) {
		// Password or third-party login through LoginGetInfo. When the saved request user had a
		// name, its name and password are copied onto the returned user before it is stored.
		if(request.getRequestTag().equals(MemberService.QLoginRequestTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					InfoLogin info = (InfoLogin)JsonUtil.getObject(mResponse.getContent(),
							InfoLogin.class);
					User nuser = info.getUser();
					if(this.user.getName() != null && !this.user.getName().equals("")){
						nuser.setName(this.user.getName());
						nuser.setPassword(this.user.getPassword());
					}
					//存入数据库
					db = new DatabaseHelper(context);
					// The database receives the user, ads, configs and tags. The downloaders later
					// pick base URLs by config index 0, 1 and 2, so the configs list order
					// matters.
					db.insertUser(nuser);
					db.updateAds(info.getAds());
					db.updateConfigs(info.getConfigs());
					db.updateTags(info.getTags());
					// The default baby relation and the area become globals read by later
					// requests, e.g. getInventCode and the content of sendLoginRequest.
					ParameterConfig.relation = info.getDefaultBaby();
					ParameterConfig.area = info.getArea();
					JsonUtil.setUserId(nuser.getId());
					// A positive coin award, e.g. 5 coins, is kept with the level scores and a
					// fixed action label in ParameterConfig.SR_LOG; zero or less leaves it
					// unchanged.
					if(mResponse.getAccount().getAddCoins()>0){
						ScoresResult sr = new ScoresResult();
						sr.setAddCoins(mResponse.getAccount().getAddCoins());
						sr.setAddLevelScores(mResponse.getAccount().getAddLevelScores());
						sr.setAction("每天登录");
						ParameterConfig.SR_LOG = sr;
					}
					nListener.onAPIDataSuccess(request.getRequestTag());
				}else{
					nListener.onAPIDataFailure("数据异常",
							request.getRequestTag());		
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}	
			
		}else if(request.getRequestTag().equals(MemberService.QLoginQQRequestTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					InfoLogin info = (InfoLogin)JsonUtil.getObject(mResponse.getContent(),
							InfoLogin.class);
					User nuser = info.getUser();
					if(this.user.getName() != null && !this.user.getName().equals("")){
						nuser.setName(this.user.getName());
						nuser.setPassword(this.user.getPassword());
					}
					//存入数据库
					db = new DatabaseHelper(context);
					db.insertUser(nuser);
					db.updateAds(info.getAds());
					db.updateConfigs(info.getConfigs());
					db.updateTags(info.getTags());
					ParameterConfig.relation = info.getDefaultBaby();
					ParameterConfig.area = info.getArea();
					JsonUtil.setUserId(nuser.getId());
					JsonUtil.setThirdOrigin("1");
					JsonUtil.setThirdId(nuser.getQqId());
					if(mResponse.getAccount().getAddCoins()>0){
						ScoresResult sr = new ScoresResult();
						sr.setAddCoins(mResponse.getAccount().getAddCoins());
						sr.setAddLevelScores(mResponse.getAccount().getAddLevelScores());
						sr.setAction("每天登录");
						ParameterConfig.SR_LOG = sr;
					}
					nListener.onAPIDataSuccess(request.getRequestTag());
				}else{
					nListener.onAPIDataFailure("数据异常",
							request.getRequestTag());		
				}
			}else{
					nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QLoginWeiXinRequestTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					InfoLogin info = (InfoLogin)JsonUtil.getObject(mResponse.getContent(),
							InfoLogin.class);
					User nuser = info.getUser();
					if(this.user.getName() != null && !this.user.getName().equals("")){
						nuser.setName(this.user.getName());
						nuser.setPassword(this.user.getPassword());
					}
					//存入数据库
					db = new DatabaseHelper(context);
					db.insertUser(nuser);
					db.updateAds(info.getAds());
					db.updateConfigs(info.getConfigs());
					db.updateTags(info.getTags());
					ParameterConfig.relation = info.getDefaultBaby();
					ParameterConfig.area = info.getArea();
					JsonUtil.setUserId(nuser.getId());
					JsonUtil.setThirdOrigin("2");
					JsonUtil.setThirdId(nuser.getWeixinId());
					if(mResponse.getAccount().getAddCoins()>0){
						ScoresResult sr = new ScoresResult();
						sr.setAddCoins(mResponse.getAccount().getAddCoins());
						sr.setAddLevelScores(mResponse.getAccount().getAddLevelScores());
						sr.setAction("每天登录");
						ParameterConfig.SR_LOG = sr;
					}
					nListener.onAPIDataSuccess(request.getRequestTag());
				
				}else{
					nListener.onAPIDataFailure("数据异常",
							request.getRequestTag());		
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}			
		}else if(request.getRequestTag().equals(MemberService.QLoginSinaRequestTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					InfoLogin info = (InfoLogin)JsonUtil.getObject(mResponse.getContent(),
							InfoLogin.class);
					User nuser = info.getUser();
					if(this.user.getName() != null && !this.user.getName().equals("")){
						nuser.setName(this.user.getName());
						nuser.setPassword(this.user.getPassword());
					}
					//存入数据库
					db = new DatabaseHelper(context);
					db.insertUser(nuser);
					db.updateAds(info.getAds());
					db.updateConfigs(info.getConfigs());
					db.updateTags(info.getTags());
					ParameterConfig.relation = info.getDefaultBaby();
					ParameterConfig.area = info.getArea();
					JsonUtil.setUserId(nuser.getId());
					JsonUtil.setThirdOrigin("3");
					JsonUtil.setThirdId(nuser.getSinaId());
					if(mResponse.getAccount().getAddCoins()>0){
						ScoresResult sr = new ScoresResult();
						sr.setAddCoins(mResponse.getAccount().getAddCoins());
						sr.setAddLevelScores(mResponse.getAccount().getAddLevelScores());
						sr.setAction("每天登录");
						ParameterConfig.SR_LOG = sr;
					}
					nListener.onAPIDataSuccess(request.getRequestTag());
				}else{
					nListener.onAPIDataFailure("数据异常",
							request.getRequestTag());		
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
			
		}else if(request.getRequestTag().equals(MemberService.QBindQQRequestTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					db = new DatabaseHelper(context);
					db.updateUserQq(third);
					nListener.onAPIDataSuccess(request.getRequestTag());
				}	
			}else{
					nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QBindWeiXinRequestTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					db = new DatabaseHelper(context);
					db.updateUserWeixin(third);
					nListener.onAPIDataSuccess(request.getRequestTag());	
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QBindSinaRequestTag)){ 
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					db = new DatabaseHelper(context);
					db.updateUserSina(third);
					nListener.onAPIDataSuccess(request.getRequestTag());	
				}
			}else{
					nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QUnBindQQRequestTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					db = new DatabaseHelper(context);
					ThirdParty third = new ThirdParty();
					db.updateUserQq(third);
					if("1".equals(JsonUtil.getThirdOrigin())){
						User user = db.getUser();
						if(user.getPassword()!= null && !user.getPassword().equals("")){
							JsonUtil.setUserPsd(user.getPassword());
							JsonUtil.setThirdId(null);
							JsonUtil.setThirdOrigin(null);
						}else if(user.getSinaId()!= null && !user.getSinaId().equals("")){
							JsonUtil.setThirdId(user.getSinaId());
							JsonUtil.setThirdOrigin("3");
						}else if(user.getWeixinId()!= null && !user.getWeixinId().equals("")){
							JsonUtil.setThirdId(user.getWeixinId());
							JsonUtil.setThirdOrigin("2");
						}
					}
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
					nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QUnBindWeiXinRequestTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					db = new DatabaseHelper(context);
					ThirdParty third = new ThirdParty();
					db.updateUserWeixin(third);
					if("2".equals(JsonUtil.getThirdOrigin())){
						User user = db.getUser();
						if(user.getPassword()!= null && !user.getPassword().equals("")){
							JsonUtil.setUserPsd(user.getPassword());
							JsonUtil.setThirdId(null);
							JsonUtil.setThirdOrigin(null);
						}else if(user.getSinaId()!= null && !user.getSinaId().equals("")){
							JsonUtil.setThirdId(user.getSinaId());
							JsonUtil.setThirdOrigin("3");
						}else if(user.getQqId()!= null && !user.getQqId().equals("")){
							JsonUtil.setThirdId(user.getQqId());
							JsonUtil.setThirdOrigin("1");
						}
					}
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
					nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QUnBindSinaRequestTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					db = new DatabaseHelper(context);
					ThirdParty third = new ThirdParty();
					db.updateUserSina(third);
					if("3".equals(JsonUtil.getThirdOrigin())){
						User user = db.getUser();
						if(user.getPassword()!= null && !user.getPassword().equals("")){
							JsonUtil.setUserPsd(user.getPassword());
							JsonUtil.setThirdId(null);
							JsonUtil.setThirdOrigin(null);
						}else if(user.getWeixinId()!= null && !user.getWeixinId().equals("")){
							JsonUtil.setThirdId(user.getWeixinId());
							JsonUtil.setThirdOrigin("2");
						}else if(user.getQqId()!= null && !user.getQqId().equals("")){
							JsonUtil.setThirdId(user.getQqId());
							JsonUtil.setThirdOrigin("1");
						}
					}
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QModifyUSexTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					db = new DatabaseHelper(context);
					db.updateUserSex(this.sex);
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetInfoTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					Info info = (Info)JsonUtil.getObject(mResponse.getContent(),
							Info.class);
					db = new DatabaseHelper(context);
					db.updateAds(info.getAds());
					db.updateConfigs(info.getConfigs());
					ParameterConfig.area = info.getArea();
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QModifyUNicknameTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					db = new DatabaseHelper(context);
					db.updateUserNickname(nickname);
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QDefaultBabyTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					PagedObject pagedObject = (PagedObject)JsonUtil.getObject(mResponse.getContent(),
							PagedObject.class);
					setPagedObject(pagedObject);
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetJoursTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setPagedObject((PagedObject)JsonUtil.getObject(mResponse.getContent(),
							PagedObject.class));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetCollectListTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setCollect((Collect)JsonUtil.getObject(mResponse.getContent(),
							Collect.class));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetUInfoTag)){
			
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					User user = (User)JsonUtil.getObject(mResponse.getContent(),
							User.class);
					db = new DatabaseHelper(context);
					db.updateUser(user);
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetTopLinesTag)){
			
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setBabyTopLines((BabyTopLines)JsonUtil.getObject(mResponse.getContent(),
							BabyTopLines.class));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QSendInventTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setBaby((Baby)JsonUtil.getObject(mResponse.getContent(),
							Baby.class));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetInventCodeTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setCode((String)JsonUtil.getObject(mResponse.getContent(),
							String.class));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetVaccineTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					Type type = new TypeToken<List<Vaccine>>() {
					}.getType();
					setVaccineList((List<Vaccine>)JsonUtil.getObject(mResponse.getContent(),
							type));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QSendSuggestionTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetNewsTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					Type type = new TypeToken<List<News>>() {
					}.getType();
					setNews((List<News>)JsonUtil.getObject(mResponse.getContent(),
							type));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QAddCollectTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetAlbumDetailTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					Type type = new TypeToken<List<BabySong>>() {
					}.getType();
					setBabySong((List<BabySong>)JsonUtil.getObject(mResponse.getContent(),
							type));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetAlbumsTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					PagedAlbum pagedAlbum = (PagedAlbum)JsonUtil.getObject(mResponse.getContent(),
							PagedAlbum.class);
					setPagedAlbum(pagedAlbum);
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		} else if(request.getRequestTag().equals(MemberService.QGetBabyNewsTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					DatedBabyNews datedBabyNews = (DatedBabyNews)JsonUtil.getObject(mResponse.getContent(),
							DatedBabyNews.class);
					setDatedBabyNews(datedBabyNews);
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetRecommendAlbumListTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					Type type = new TypeToken<ArrayList<SongAlbum>>() {
					}.getType();
					setSongAlbums((ArrayList<SongAlbum>)JsonUtil.getObject(mResponse.getContent(),
							type));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetFoodsTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					PagedFood pagedFood = (PagedFood)JsonUtil.getObject(mResponse.getContent(),
							PagedFood.class);
					setPagedFood(pagedFood);
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetHotWordsTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					Type type = new TypeToken<ArrayList<String>>() {
					}.getType();
					setHotwords((ArrayList<String>)JsonUtil.getObject(mResponse.getContent(),
							type));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetWikiHotWordsTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					Type type = new TypeToken<ArrayList<String>>() {
					}.getType();
					setHotwords((ArrayList<String>)JsonUtil.getObject(mResponse.getContent(),
							type));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetArticlesTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					PagedArticle pagedArticle = (PagedArticle)JsonUtil.getObject(mResponse.getContent(),
							PagedArticle.class);
					setPagedArticle(pagedArticle);
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetHotWordsListTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					PagedArticle pagedArticle = (PagedArticle)JsonUtil.getObject(mResponse.getContent(),
							PagedArticle.class);
					setPagedArticle(pagedArticle);
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QAddJourTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					ScoresResult sr = new ScoresResult();
					sr.setAction(mResponse.getAccount().getAction());
					sr.setAddCoins(mResponse.getAccount().getAddCoins());
					sr.setAddLevelScores(mResponse.getAccount().getAddLevelScores());
					// Content is the new diary id read as a Long, e.g. 1024.
					sr.setjId((Long)JsonUtil.getObject(mResponse.getContent(),
							Long.class));
					setScoresResult(sr);
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QAddBabyTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					Relationship relation = (Relationship)JsonUtil.getObject(mResponse.getContent(),
							Relationship.class);
					ParameterConfig.relation = relation;
					db = new DatabaseHelper(context);
					db.updateUserDefaultBaby(relation.getBaby().getId());
					// needInviting becomes 2 when the role type equals the fixed role literal,
					// otherwise 1; getRoleType() must be non-null.
					if(relation.getRoleType().equals("妈妈")){
						ParameterConfig.needInviting = 2;
					}else{
						ParameterConfig.needInviting = 1;
					}
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QSeachJoursTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setPagedObject((PagedObject)JsonUtil.getObject(mResponse.getContent(),
							PagedObject.class));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetJourSearchFactorTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setSearchFactorList((SearchFactorList)JsonUtil.getObject(mResponse.getContent(),
							SearchFactorList.class));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetJourTagsTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setSearchFactorList((SearchFactorList)JsonUtil.getObject(mResponse.getContent(),
							SearchFactorList.class));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QSeachPicsTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					Type type = new TypeToken<List<Photo>>() {
					}.getType();
					setPhotos((List<Photo>)JsonUtil.getObject(mResponse.getContent(),
							type));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetPicMonthsTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					Type type = new TypeToken<List<PhotoTime>>() {
					}.getType();
					setPhotoTimes((List<PhotoTime>)JsonUtil.getObject(mResponse.getContent(),
							type));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QAddTagTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setId(mResponse.getContent().getAsInt());
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetTagsTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					Type type = new TypeToken<List<Tag>>() {
					}.getType();
					List<Tag> list =(List<Tag>)JsonUtil.getObject(mResponse.getContent(),
							type);
					db = new DatabaseHelper(context);
					db.updateTags(list);
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QUpdateJourTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QDelJourTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QAddJCommentTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setRpsMsgAccount(mResponse.getAccount());
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QAddJPraiseTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setRpsMsgAccount(mResponse.getAccount());
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetJourTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setJour((Jour)JsonUtil.getObject(mResponse.getContent(),
							Jour.class));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetCommentPraisesTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setCommentPraise((CommentPraise)JsonUtil.getObject(mResponse.getContent(),
							CommentPraise.class));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QSetRelationshipTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					ParameterConfig.relation = relation;
					db = new DatabaseHelper(context);
					db.updateUserDefaultBaby(relation.getBaby().getId());
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetBabyFriendsTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					Type type = new TypeToken<List<Relationship>>() {
					}.getType();
					setRelationships((List<Relationship>)JsonUtil.getObject(mResponse.getContent(),
							type));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetBabyTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setRelationship((Relationship)JsonUtil.getObject(mResponse.getContent(),
							Relationship.class));
					if(ParameterConfig.relation != null && ParameterConfig.relation.getBaby() != null && ParameterConfig.relation.getBaby().getId() == bid){
						ParameterConfig.relation = getRelationship();
					}
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QGetBabiesTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					Type type = new TypeToken<List<Relationship>>() {
					}.getType();
					setRelationships((List<Relationship>)JsonUtil.getObject(mResponse.getContent(),
							type));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QModifyBNicknameTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QModifyBRelationTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QModifyRelationTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QModifyUCityTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					ParameterConfig.area = (Area)JsonUtil.getObject(mResponse.getContent(),
							Area.class);
					db = new DatabaseHelper(context);
					db.updateUserCity(cityId);
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QModifyBSexTag) || request.getRequestTag().equals(MemberService.QModifyBBirthdayTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QgetAlbumTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setAlbumDetail((SongAlbum)JsonUtil.getObject(mResponse.getContent(),
							SongAlbum.class));
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QRegisterTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					User user=(User)JsonUtil.getObject(mResponse.getContent(),
							User.class);
					db = new DatabaseHelper(context);
					db.insertUser(user);
					JsonUtil.setUserName(user.getName());
					JsonUtil.setUserPsd(user.getPassword());
					JsonUtil.setUserId(user.getId());
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QaddVaccinTag)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
					setRpsMsgAccount(mResponse.getAccount());
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}else if(request.getRequestTag().equals(MemberService.QDelBaby)){
			if(result instanceof QLoginResponse){
				QLoginResponse mResponse = (QLoginResponse)result;
				if(mResponse !=null){
		
					
					nListener.onAPIDataSuccess(request.getRequestTag());
				}
			}else{
				nListener.onAPIDataFailure("数据异常",
						request.getRequestTag());
			}
		}
	}

	/**
	 * Reports transport errors with the tag of the failed request; the null check covers instances
	 * built with the Handler constructor.
	 */
	@Override
	public void onFailure(String error,QApiRequest request) {
		if(nListener != null){
			nListener.onAPIDataFailure(error,request.getRequestTag());
		}
	}
	
	
     private String encodePath(String path){
    	 String newPath = path;
   	  	try{
	    	 int ind = path.lastIndexOf("/");
	    	 if(ind > 0){
	    		 String name = path.substring(ind+1);
	    		 newPath = path.substring(0,ind);
	    		 ind = newPath.lastIndexOf("/");
	    		 if(ind > 0){
	    			 String fname = newPath.substring(ind+1);
	    			 newPath = newPath.substring(0,ind+1);
	    			 // URLEncoder writes spaces as '+', replaced here by %20; a literal '+' is
	    			 // already %2B, so the replace does not touch it.
	    			 newPath += URLEncoder.encode(fname,"UTF-8").replace("+", "%20");
	    		 }
	    		 newPath += "/"+URLEncoder.encode(name,"UTF-8").replace("+", "%20");
	    	 }
   	  	}catch(Exception e){
   	  		
   	  	}
   	  	return newPath;
     }
	
	
	/**
	 * Audio downloader; it uses the key value of the second stored config entry (index 1) as the
	 * base URL.
	 */
	class playAudio implements Runnable{
		public void run(){
			// As in the video downloader, strPath becomes the full URL, and the configs list must
			// hold at least two entries.
			strPath = db.getConfigs().get(1).getKeyValue()+strPath;
			try {
				URL myURL = new URL(strPath);
				URLConnection conn = myURL.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				if (is == null) {
					throw new RuntimeException("stream is null");
				}
				// Keeps the source's extension on the temp file, e.g. ".mp3".
				File myTempFile = File.createTempFile("qbabytmp", "."+getFileExtension(strPath));

				String currentTempFilePath = myTempFile.getAbsolutePath();
				FileOutputStream fos = new FileOutputStream(myTempFile);
				byte[] buf = new byte[128];
				do {
					int numread = is.read(buf);
					if (numread <= 0) {
						break;
					}
					fos.write(buf, 0, numread);
				} while (true);
				is.close();
				// Shares strVideoPath with the video downloader, so the listener reads the audio
				// file through getStrVideoPath.
				setStrVideoPath(currentTempFilePath);
				nListener.onAPIDataSuccess(MemberService.QGetAudioTag);

			} catch (Exception e) {
				e.printStackTrace();
				// Failures are reported on the main thread with the audio tag.
				onDownloadFailure(MemberService.QGetAudioTag);
				new BaseException("E999");
			}
		}
	}
}
