/*
 * Immutable pair whose equality and hash follow both components, with null equal only to null.
 */
package app.util2;

public final class Pair2<A, B> {
    public final A first;
    public final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Because Pair2 is final, this class check means only another Pair2 can be equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Pair2 other = (Pair2) obj;
        if (this.first == null) {
            if (other.first != null) {
                return false;
            }
        } else if (!this.first.equals(other.first)) {
            return false;
        }


        if (this.second == null) {
            return other.second == null;
        } else return this.second.equals(other.second);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Equal pairs hash alike. Example: first null and second hashing to 7 give 31 × 31 + 7 =
        // 968.
        result = prime * result + ((this.first == null) ? 0 : this.first.hashCode());
        result = prime * result + ((this.second == null) ? 0 : this.second.hashCode());

        return result;
    }
}
