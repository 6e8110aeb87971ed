package unnamed;

/** The JSON mapper that asks the adapter factories for adapters. */
public class JsonMapper {
}
