package x1;

public interface Valued<V> {
}
