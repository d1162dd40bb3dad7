package com.PeldaTro.Girlfriend.Photoeditor

/** One bundled sticker of Echo's picker: the grid's item under the name Echo gives it. */
class newstickr(id: Int, title: String, resId: Int, thumbId: Int) : newMovie(id, title, resId, thumbId)
