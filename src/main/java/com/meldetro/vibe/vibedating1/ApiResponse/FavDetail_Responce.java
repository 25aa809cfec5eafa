package com.meldetro.vibe.vibedating1.ApiResponse;

/**
 * Answer of a call whose body nothing reads.
 */
public class FavDetail_Responce {
}
