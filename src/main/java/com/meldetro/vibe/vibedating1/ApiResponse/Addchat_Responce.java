/*
 * Answer of adding a chat friend, with the same status and message fields as adding a favourite.
 */
package com.meldetro.vibe.vibedating1.ApiResponse;

public class Addchat_Responce extends Addfav_Responce {
}
