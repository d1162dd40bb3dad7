package com.PeldaTro.Girlfriend.Photoeditor

/**
 * One entry of the promo service: an app's name, its image address and its store link.
 */
class Moviea(val id: Int, val name: String, val image: String, val url: String)
