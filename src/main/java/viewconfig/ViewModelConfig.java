package viewconfig;

/**
 * State of the quit confirmation: it holds nothing, the answers leave the dialog as navigation
 * commands.
 */
public enum ViewModelConfig {
    DEFAULT
}
