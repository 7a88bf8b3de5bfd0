/*
 * Package-private, mutable holder of three ints that the constructor sets.
 */
package unnamed;

final class Triplet {
	int first;
	int second;
	int third;

	Triplet(int first, int second, int third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
