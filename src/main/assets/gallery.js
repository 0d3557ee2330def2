<script type="text/javascript">
function treatGallery() {
    $('.gallery').click(function (e) {
        e.preventDefault();
        Android.startGalleryActivity('PAGE_WP_ID');
    });
}
</script>
