/*
 * A user's vote; Meme holds one and only moves it to or from NONE.
 */
package com.talvelor.app.data

enum class VoteState { NONE, LIKED, DISLIKED }
