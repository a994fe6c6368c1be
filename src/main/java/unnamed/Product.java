package unnamed;

/**
 * A product name the activation server issues licences for.
 */
public final class Product {

    public final String name;

    public Product(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
