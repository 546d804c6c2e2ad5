// Stand-in for com.like.OnLikeListener (the LikeButton library is not served here).
package com.like;

/**
 * Told when a click on a {@link LikeButton} turns it on or off.
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
