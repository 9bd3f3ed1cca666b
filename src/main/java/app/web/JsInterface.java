package app.web;

/** Marks helpers whose results the page side may be told of. */
public interface JsInterface {
}
