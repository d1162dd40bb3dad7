package com.PeldaTro.Girlfriend.Photoeditor.model;

/**
 * The app settings a server would send; the splash screen only declares a field of this type.
 */
public class Settings {
}
