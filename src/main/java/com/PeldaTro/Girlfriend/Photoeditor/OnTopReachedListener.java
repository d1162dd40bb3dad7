/*
 * Callback that reports the position at which a list reached its top.
 */
package com.PeldaTro.Girlfriend.Photoeditor;

public interface OnTopReachedListener {
  void onTopReached(int position);
}
