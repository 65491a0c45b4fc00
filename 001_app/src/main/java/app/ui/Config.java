package app.ui;

/**
 * The dispatcher's script drawing settings, as CindyScriptCompiler.getConfig hands them out.
 */
public class Config {
}
