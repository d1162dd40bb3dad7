/*
 * Callback that reports the position at which a list reached its bottom.
 */
package com.PeldaTro.Girlfriend.Photoeditor;

public interface OnBottomReachedListener {
  void onBottomReached(int position);
}
