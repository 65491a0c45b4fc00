package app.ui;

/**
 * A component whose height follows from the width it is given (IntMapper.map).
 */
public interface HeightAware extends IntMapper {
}
