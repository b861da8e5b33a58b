/*
 * Turns server JSON text into article, comment and game objects for the rest of the app. Each
 * parser catches JSONException, prints it and returns what it built so far: a partly filled list,
 * a Game with only some fields set, or null from the two single-string readers. Lists stored under
 * keys "0", "1" and so on inside an object are read for a fixed count, not their real size.
 */
package com.zenvabex.dmgame.utils;

import android.util.Log;

import com.zenvabex.dmgame.entity.Artcle;
import com.zenvabex.dmgame.entity.Comment;
import com.zenvabex.dmgame.entity.Game;
import com.zenvabex.dmgame.entity.GameL;
import com.zenvabex.dmgame.entity.Gonglue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	//解析json到资料中
	public static List<Artcle> parsArtcle(String string){
		List<Artcle> list=new ArrayList<Artcle>();
		try {
			JSONObject jsonObject=new JSONObject(string);
			JSONObject data=jsonObject.getJSONObject("data");
			// Reads keys "0" to "8"; a missing key throws and only the articles added before it
			// are returned.
			for (int i = 0; i < 9; i++) {
				JSONObject item=data.getJSONObject(i+"");
				Artcle a=new Artcle();
				a.setId(item.getString("id"));
				a.setImgpath(item.getString("litpic"));
				a.setTitle(item.getString("shorttitle"));
				a.setDate(item.getString("pubdate"));
				a.setComment(item.getString("click"));
				list.add(a);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	//解析json获取对应的内容url
	public static String parseArtcleUrl(String string){
		String url=null;
		try {
			JSONObject jsonObject=new JSONObject(string);
			url=jsonObject.getString("arcurl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}
	//解析json获取评论列表
	public static List<Comment> parseCommentList(String json){
		List<Comment> list=new ArrayList<Comment>();
		try {
			JSONObject jsonObject=new JSONObject(json);
			// Comments sit in description.data as a real array, so this loop follows its length;
			// the msg field becomes the content.
			jsonObject=jsonObject.getJSONObject("description");
			JSONArray jsonArray=jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				Comment comment=new Comment();
				jsonObject=jsonArray.getJSONObject(i);
				comment.setUsername(jsonObject.getString("username"));
				comment.setFloor(jsonObject.getString("floor"));
				comment.setContent(jsonObject.getString("msg"));
				list.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	//解析评论提交返回的状态码
	public static String parseCommentState(String json){
		String code = null;
		try {
			JSONObject jsonObject=new JSONObject(json);
			code=jsonObject.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
	//解析json游戏列表
	public static List<GameL> parseGameList(String json){
		List<GameL> list=new ArrayList<GameL>();
		try {
			Log.i("-----------", json);
			JSONObject jsonObject=new JSONObject(json);
			JSONObject data=jsonObject.getJSONObject("data");
			// 27 matches the page size GameFragment requests; if data holds fewer, the first
			// missing key ends the loop and the games already added are returned.
			for (int i = 0; i < 27; i++) {
				JSONObject item=data.getJSONObject(i+"");
				GameL game=new GameL();
				game.setId(item.getString("id"));
				game.setImagpath(item.getString("litpic"));
				game.setTitle(item.getString("title"));
				list.add(game);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	//解析一个游戏详情
	public static Game parseGameDetail(String json){
		// Created before parsing so a failure still returns an object, with the fields before the
		// bad key set.
		Game game =new Game();
		try {
			JSONObject jsonObject=new JSONObject(json);
			game.setId(jsonObject.getString("id"));
			game.setImagpath(jsonObject.getString("litpic"));
			game.setTitle(jsonObject.getString("shorttitle"));
			game.setType(jsonObject.getString("typename"));
			game.setKaifashang(jsonObject.getString("made_company"));
			game.setFashoushang(jsonObject.getString("release_company"));
			game.setPlatform(jsonObject.getString("terrace"));
			game.setSite(jsonObject.getString("websit"));
			game.setDate(jsonObject.getString("pubdate"));
			JSONObject gls=jsonObject.getJSONObject("gl");
			List<Gonglue> list=new ArrayList<Gonglue>();
			// The gl object must hold keys "0" to "9"; if one is missing, setGonglues is skipped
			// and the game gets no Gonglue list.
			for (int i = 0; i < 10; i++) {
				JSONObject item=gls.getJSONObject(i+"");
				Gonglue gl=new Gonglue();
				gl.setDescription(item.getString("description"));
				gl.setId(item.getString("id"));
				gl.setTitle(item.getString("title"));
				gl.setWriter(item.getString("writer"));
				list.add(gl);
			}
			game.setGonglues(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return game;
	}
}
