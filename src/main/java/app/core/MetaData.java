package app.core;

/** What is known about a media source's content, kept with the source. */
public class MetaData {
}
