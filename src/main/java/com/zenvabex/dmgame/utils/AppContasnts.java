/*
 * Holds the site base address and the comment-submission endpoint as shared static strings.
 */
package com.zenvabex.dmgame.utils;

/**
 * 静态资源类
 */
public class AppContasnts {
	
	public static String path = "http://www.3dmgame.com/";
	public static String commentCommitPathString="http://www.3dmgame.com/sitemap/api.php?type=2";
}
