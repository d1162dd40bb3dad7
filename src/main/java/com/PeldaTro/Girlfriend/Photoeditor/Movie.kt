package com.PeldaTro.Girlfriend.Photoeditor

/** The promo entry under the name the list screens declare their (unfilled) lists with. */
typealias Movie = Moviea
