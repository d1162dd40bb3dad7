package com.PeldaTro.Girlfriend.Photoeditor.callbacks;

/**
 * The answer of a settings request; the splash screen only declares a call of this type.
 */
public class CallbackSettings {
}
