/*
 * Builds query addresses on AppContasnts.path, appending ids as they are, with no URL encoding.
 * For example, row 10, typeid 1 and paging 2 give sitemap/api.php?row=10&typeid=1&paging=2 after
 * the base.
 */
package com.zenvabex.dmgame.utils;

/**
 * Builds the site's addresses on AppContasnts.path.
 */
public class PathUtils {
	// 文章列表：第paging页，每页row条
	public static String getArtcleListPath(int row, int typeid, int paging) {
		return AppContasnts.path + "sitemap/api.php?row=" + row + "&typeid=" + typeid + "&paging=" + paging;
	}

	// 游戏列表，与文章列表同一接口
	public static String getGameListPath(int row, int typeid, int paging) {
		return getArtcleListPath(row, typeid, paging);
	}

	// 一篇文章或一个游戏的详情
	public static String getDetailPath(String id, int typeid) {
		return AppContasnts.path + "sitemap/api.php?id=" + id + "&typeid=" + typeid;
	}

	// 文章的评论列表
	public static String getCommentListPath(String aid) {
		return AppContasnts.path + "sitemap/api.php?type=1&aid=" + aid;
	}
}
