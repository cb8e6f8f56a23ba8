
  /**
   * Converts a saved string value into an object of the given type.
   */
  private Object convert(String type, String value) {
    return Converter.getConverter(type).convertFromString(value);
  }
