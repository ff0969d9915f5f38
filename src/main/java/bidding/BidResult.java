package bidding;

public class BidResult {
}
