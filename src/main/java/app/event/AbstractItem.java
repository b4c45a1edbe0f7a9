package app.event;

/**
 * The headings of the abstracts' sections, as file=abstracts serves them (Area1 to Area10). It has
 * the abstract's form but a table of its own, so it is stored apart from the abstracts it heads.
 */
public class AbstractItem extends Presentation {
}
