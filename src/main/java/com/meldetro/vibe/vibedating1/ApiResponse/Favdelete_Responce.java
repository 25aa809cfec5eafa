/*
 * Answer of removing a favourite; the status is 0 when there was nothing to remove.
 */
package com.meldetro.vibe.vibedating1.ApiResponse;

public class Favdelete_Responce extends Addfav_Responce {
}
